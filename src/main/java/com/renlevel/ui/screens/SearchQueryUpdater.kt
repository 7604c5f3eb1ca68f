/*
 * Adapts the view model into a (String) -> Unit callback that forwards each new query text to
 * setSearchQuery.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.EinthusanViewModel

private class SearchQueryUpdater(
    private val viewModel: EinthusanViewModel
) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.setSearchQuery(value)
    }
}
