/*
 * Waits for the upcoming-movies fetch and records any failure under "UpcomingMovies". It then
 * stores the list, or an empty list when the fetch failed.
 */
package com.renlevel.viewModels

import com.renlevel.data.model.MovieDto
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.update

private suspend fun HomeViewModel.refreshUpcomingMovies(
    upcomingMoviesDeferred: Deferred<Result<List<MovieDto>>>,
    errors: MutableMap<String, Throwable>
) {
    val upcomingMoviesResult = upcomingMoviesDeferred.await()
    recordFailure(errors, "UpcomingMovies", upcomingMoviesResult.exceptionOrNull())
    _uiState.update {
        it.copy(upcomingMovies = upcomingMoviesResult.getOrNull() ?: emptyList())
    }
}
