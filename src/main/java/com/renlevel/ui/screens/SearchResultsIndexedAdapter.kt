package com.renlevel.ui.screens

import com.renlevel.viewModels.SearchResultItem

// Turns an (index, item) key lambda into one that takes only the index.
private class SearchResultsIndexedAdapter(
    private val itemContent: (Int, SearchResultItem) -> Any,
    private val items: List<SearchResultItem>
) : (Int) -> Any {
    /**
     * An index outside the items list throws.
     */
    override fun invoke(index: Int): Any {
        return itemContent(index, items[index])
    }
}
