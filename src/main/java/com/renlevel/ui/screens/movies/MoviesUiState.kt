/*
 * Immutable snapshot of the movies screen: two loading flags, watched movie ids, a plain just-in
 * list, four MovieRowState rows, popular actors and an optional error message.
 */
package com.renlevel.ui.screens.movies

import com.renlevel.data.model.MovieDto
import com.renlevel.ui.screens.home.MovieRowState

data class MoviesUiState(
    val isLoading: Boolean,
    val isInitialContentReady: Boolean,
    val watchedMovieIds: Set<String>,
    val justInMovies: List<MovieDto>,
    val latestMovies: MovieRowState,
    val movies2024: MovieRowState,
    val movies2023: MovieRowState,
    val true4kMovies: MovieRowState,
    val popularActors: List<com.renlevel.data.model.ActorDto>,
    val errorMessage: String?
)
