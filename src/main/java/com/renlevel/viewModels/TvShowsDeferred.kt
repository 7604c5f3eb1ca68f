/*
 * Fetches page 1 of a series row with the row's params and page size, catching failures into a
 * Result.
 */
package com.renlevel.viewModels

import com.renlevel.ui.screens.home.MovieRowState

internal suspend fun HomeViewModel.fetchTvShowsRow(row: MovieRowState) =
    runCatching { fetchSeriesRow(row.params, 1, row.perPage) }
