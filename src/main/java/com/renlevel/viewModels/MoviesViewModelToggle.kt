/*
 * Flips a movie's watched status: it first changes the watched set in the UI state, then saves the
 * change through the watched repository, and undoes the change if the repository reports failure.
 */
package com.renlevel.viewModels

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal suspend fun MoviesViewModel.runToggleWatchedMovie(movieId: String, title: String, posterUrl: String?) {
    // A missing or blank username ends the toggle before any state change.
    val username = appPrefs.authCredentialsFlow.first()?.username.orEmpty().trim()
    if (username.isBlank()) return
    // Non-numeric ids also return early, because the repository needs a Long id while the UI set
    // keeps strings.
    val mid = movieId.toLongOrNull() ?: return
    // This is read before the optimistic update, so it chooses both the repository call and the
    // direction of any revert.
    val currentlyWatched = _uiState.value.watchedMovieIds.contains(movieId)

    // Optimistic update; reverted below if the repository call fails
    _uiState.update { state ->
        state.copy(
            watchedMovieIds = if (currentlyWatched) {
                state.watchedMovieIds - movieId
            } else {
                state.watchedMovieIds + movieId
            }
        )
    }

    val success = if (!currentlyWatched) {
        watchedRepository.markMovieWatched(username, mid, title, posterUrl)
    } else {
        watchedRepository.unmarkMovieWatched(username = username, movieId = mid)
    }

    // The revert does the opposite set operation, so a failed unmark adds movieId back.
    if (!success) {
        _uiState.update { state ->
            state.copy(
                watchedMovieIds = if (currentlyWatched) {
                    state.watchedMovieIds + movieId
                } else {
                    state.watchedMovieIds - movieId
                }
            )
        }
    }
}
