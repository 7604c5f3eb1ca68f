/*
 * Key function for an indexed list: fetches the item at the index and returns the key callback's
 * result for that index and item.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.SearchResultItem

class SearchResultsIndexedContent(
    private val key: (Int, SearchResultItem) -> Any,
    private val items: List<SearchResultItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(index, item)
    }
}
