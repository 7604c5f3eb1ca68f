/*
 * Click action that passes its fixed search result item to the click callback when invoked.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.SearchResultItem

class SearchResultItemAction(
    private val onClick: (SearchResultItem) -> Unit,
    private val item: SearchResultItem
) : () -> Unit {
    override fun invoke() {
        onClick(item)
    }
}
