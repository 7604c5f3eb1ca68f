/*
 * Turns an index-and-track content function into a one-argument function that takes the index as a
 * Number; that index must fall within items.
 */
package com.renlevel.ui.screens

import com.renlevel.ui.screens.player.TrackChoice

internal class IndexedItemContentAdapter(
    private val content: (Int, TrackChoice) -> Any?,
    private val items: List<TrackChoice>,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val index = (p1 as Number).toInt()
        return content(
            index,
            items[index],
        )
    }
}
