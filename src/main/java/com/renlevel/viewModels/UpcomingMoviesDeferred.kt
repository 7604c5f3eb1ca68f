/*
 * Loads upcoming movies and maps each one to a movie DTO, with any failure caught into a Result.
 */
package com.renlevel.viewModels

internal suspend fun HomeViewModel.fetchUpcomingMovies() =
    runCatching { upcomingMoviesRepository.loadUpcomingEnglishMoviesWithTrailers().map { it.toMovieDto() } }
