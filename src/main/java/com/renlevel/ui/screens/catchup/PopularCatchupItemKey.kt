package com.renlevel.ui.screens.catchup

import com.renlevel.data.catchup.CatchupEpisode

// Content type for the lazy list items: the index is only checked against the list, no type is assigned.
class PopularCatchupItemKey(private val items: List<CatchupEpisode>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Throws IndexOutOfBoundsException for an index outside items.
        items[index]
        return null
    }
}
