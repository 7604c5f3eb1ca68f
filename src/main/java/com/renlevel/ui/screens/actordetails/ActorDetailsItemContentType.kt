package com.renlevel.ui.screens.actordetails

import com.renlevel.data.model.ActorMovieDto

// Content type for each grid item; all items share the default (null) type.
class ActorDetailsItemContentType(
    private val items: List<ActorMovieDto>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The lookup still throws for an index outside the list, even though its value is dropped.
        items[index]
        return null
    }
}
