/*
 * Turns a two-argument item renderer into an index-only one by fetching the item at that index
 * from the list; an index outside the list throws.
 */
package com.renlevel.ui.screens

import com.renlevel.data.watchlist.ContinueWatchItem

private class ContinueWatchItemContent(
    private val itemContent: (Int, Any?) -> Any?,
    private val items: List<ContinueWatchItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return itemContent.invoke(index, items[index])
    }
}
