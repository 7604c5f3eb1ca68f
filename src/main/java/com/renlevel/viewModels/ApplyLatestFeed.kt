/*
 * Resets the latest-movies row to page 1 with no response, pagination allowed and loading off for
 * the given title and params, then calls loadNextLatest.
 */
package com.renlevel.viewModels

import com.renlevel.ui.screens.home.MovieParams
import kotlinx.coroutines.flow.update

private fun HomeViewModel.applyLatestFeed(title: String, params: MovieParams) {
    _uiState.update {
        it.copy(latestMovies = it.latestMovies.copy(
            title = title,
            params = params,
            page = 1,
            canPaginate = true,
            isLoading = false,
            response = null
        ))
    }
    loadNextLatest()
}
