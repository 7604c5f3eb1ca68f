package com.renlevel.viewModels

/**
 * Returns a Result, so repository exceptions become a failure instead of propagating.
 */
private suspend fun HomeViewModel.fetchSeriesHero() =
    runCatching { moviesRepository.getPosterListShows() }
