package com.renlevel.ui.screens

import com.renlevel.viewModels.SearchResultItem

// Content type lookup per index; no content type is set for results.
private class SearchResultsContentTypeAdapter(
    private val items: List<SearchResultItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Read only so a bad index throws; always returns null.
        items[index]
        return null
    }
}
