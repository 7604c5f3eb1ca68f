/*
 * Loads one page for any home movie row, which is picked by a selector and written back by an
 * updater. The row is marked loading, and the fetch uses the starting row's params, page and
 * perPage. On success the result is merged into the row as it stands in state. On failure loading
 * is cleared and an error message is set.
 */
package com.renlevel.viewModels

import com.renlevel.ui.screens.home.HomeUiState
import com.renlevel.ui.screens.home.MovieRowState
import kotlinx.coroutines.flow.update

internal suspend fun HomeViewModel.loadMovieRow(
    updateRow: (HomeUiState, MovieRowState) -> HomeUiState,
    initialRow: MovieRowState,
    selectRow: (HomeUiState) -> MovieRowState
) {
    _uiState.update { updateRow(it, initialRow.copy(isLoading = true)) }
    runCatching { fetchMoviesRow(initialRow.params, initialRow.page, initialRow.perPage) }
        .onSuccess { response ->
            _uiState.update { state ->
                val current = selectRow(state)
                val mergedResponse = mergeResponses(current.response, response)
                updateRow(
                    state,
                    current.copy(
                        title = current.title,
                        response = mergedResponse,
                        page = current.page + 1,
                        isLoading = false,
                        canPaginate = calculateCanPaginate(
                            loadedCount = mergedResponse.data.size,
                            totalCount = response.pagination.count,
                            pageLoadedCount = response.data.size,
                            perPage = current.perPage
                        )
                    )
                )
            }
            // These run only after a successful load, once the merged row is stored.
            refreshWatchedMovies()
            enrichRowWithTmdbRatings(selectRow, updateRow)
        }
        .onFailure {
            appEventLogger.logCriticalIssue("home_pagination_failed", it.stackTraceToString())
            _uiState.update { state ->
                updateRow(state, selectRow(state).copy(isLoading = false))
                    .copy(errorMessage = it.message?.takeIf(String::isNotBlank) ?: "Unable to load more items.")
            }
        }
}
