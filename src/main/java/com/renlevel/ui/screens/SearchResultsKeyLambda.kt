/*
 * Returns null for every index, after reading items[index], which throws if the index is out of
 * range.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.SearchResultItem

class SearchResultsKeyLambda(
    private val items: List<SearchResultItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
