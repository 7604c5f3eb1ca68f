/*
 * Loads poster list shows from the movies repository, with any failure caught into a Result.
 */
package com.renlevel.viewModels

internal suspend fun HomeViewModel.fetchSeriesHero() =
    runCatching { moviesRepository.getPosterListShows() }
