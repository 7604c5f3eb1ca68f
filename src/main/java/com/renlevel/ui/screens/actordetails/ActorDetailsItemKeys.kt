package com.renlevel.ui.screens.actordetails

import com.renlevel.data.model.ActorMovieDto

// Maps a grid index to the key of the item at that position.
class ActorDetailsItemKeys(
    private val key: (Int, ActorMovieDto) -> Any,
    private val items: List<ActorMovieDto>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // Throws if index is outside items; the key function receives both the index and the item.
        val item = items[index]
        return key.invoke(index, item)
    }
}
