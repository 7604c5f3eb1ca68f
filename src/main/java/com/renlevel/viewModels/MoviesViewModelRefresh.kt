/*
 * Two private MoviesViewModel extensions each reload the first page of a home-screen row with that
 * row's params and perPage, returning a Result.
 */
package com.renlevel.viewModels

import com.renlevel.data.model.MoviesResponseDto
import com.renlevel.ui.screens.home.MovieRowState

private suspend fun MoviesViewModel.previousYearRow(rowState: MovieRowState): Result<MoviesResponseDto> {
    // runCatching turns any exception from fetchMoviesRow into a Result.failure instead of
    // throwing it.
    return runCatching {
        fetchMoviesRow(
            params = rowState.params,
            page = 1,
            perPage = rowState.perPage
        )
    }
}

private suspend fun MoviesViewModel.true4kRow(rowState: MovieRowState): Result<MoviesResponseDto> {
    return runCatching {
        fetchMoviesRow(
            params = rowState.params,
            page = 1,
            perPage = rowState.perPage
        )
    }
}
