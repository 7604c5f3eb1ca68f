/*
 * Flips a movie's watched flag optimistically: the UI state set changes first, then the watched
 * repository is called, and the set change is undone if that call reports failure. The string id
 * stays the set key, while its Long form goes to the repository.
 */
package com.renlevel.viewModels

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

fun HomeViewModel.toggleWatchedMovie(
    movieId: String,
    title: String,
    posterPath: String,
) {
    viewModelScope.launch {
        val username = appPrefs.authCredentialsFlow.first()?.username.orEmpty().trim()
        if (username.isBlank()) return@launch

        // Non-numeric ids return before any UI change, e.g. "abc" stops here while "42" becomes
        // 42L.
        val normalizedMovieId = movieId.toLongOrNull() ?: return@launch
        val currentlyWatched = _uiState.value.watchedMovieIds.contains(movieId)

        // Update the UI first; reverted below if the request fails.
        _uiState.update { state ->
            state.copy(
                watchedMovieIds = if (currentlyWatched) {
                    state.watchedMovieIds - movieId
                } else {
                    state.watchedMovieIds + movieId
                },
            )
        }

        val apiSuccess = if (currentlyWatched) {
            watchedRepository.unmarkMovieWatched(username, normalizedMovieId)
        } else {
            watchedRepository.markMovieWatched(username, normalizedMovieId, title, posterPath)
        }

        // The rollback applies the inverse of the earlier change to the current state rather than
        // restoring a saved snapshot.
        if (!apiSuccess) {
            _uiState.update { state ->
                state.copy(
                    watchedMovieIds = if (currentlyWatched) {
                        state.watchedMovieIds + movieId
                    } else {
                        state.watchedMovieIds - movieId
                    },
                )
            }
        }
    }
}
