/*
 * Wraps a two-argument item-content lambda as an index-only function by looking up each item in
 * the list before calling it.
 */
package com.renlevel.ui.screens

import com.renlevel.data.watchlist.ContinueWatchItem

private class ItemsIndexedContentAdapter(
    private val itemContent: (Int, ContinueWatchItem) -> Any?,
    private val items: List<ContinueWatchItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Throws IndexOutOfBoundsException when the index is outside the list.
        val item = items[index]
        return itemContent(index, item)
    }
}
