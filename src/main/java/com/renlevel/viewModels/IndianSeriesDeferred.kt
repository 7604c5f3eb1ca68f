/*
 * Fetches a series row with the row state's params, 1 and its perPage, capturing any exception in
 * a Result.
 */
package com.renlevel.viewModels

import com.renlevel.data.model.MoviesResponseDto
import com.renlevel.ui.screens.home.MovieRowState

internal suspend fun HomeViewModel.loadIndianSeries(rowState: MovieRowState): Result<MoviesResponseDto> = runCatching {
        fetchSeriesRow(rowState.params, 1, rowState.perPage)
    }
