/*
 * Key provider that returns null for every index, after indexing the list, which throws when out
 * of range.
 */
package com.renlevel.ui.screens

import com.renlevel.data.watchlist.ContinueWatchItem

private class ContinueWatchItemKey(
    private val items: List<ContinueWatchItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return null
    }
}
