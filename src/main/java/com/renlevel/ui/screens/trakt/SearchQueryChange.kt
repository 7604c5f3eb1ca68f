/*
 * Passes each edited search query straight to the view model's onSearchQueryChange.
 */
package com.renlevel.ui.screens.trakt

import com.renlevel.viewModels.TraktHomeViewModel

fun searchQueryChange(viewModel: TraktHomeViewModel, newQuery: String) {
    viewModel.onSearchQueryChange(newQuery)
}
