/*
 * Invoking it calls the click callback with the one search result item stored at construction.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.SearchResultItem

class SearchResultItemClick(
    private val onClick: (SearchResultItem) -> Unit,
    private val item: SearchResultItem
) : () -> Unit {
    override fun invoke() {
        onClick(item)
    }
}
