/*
 * Index-only key function that checks the index against the list and returns null.
 */
package com.renlevel.ui.screens

import com.renlevel.data.watchlist.ContinueWatchItem

private class ItemsIndexedKeyAdapter(
    private val items: List<ContinueWatchItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Looks up the item only for its bounds check; the result is discarded.
        items[index]
        return null
    }
}
