/*
 * Immutable snapshot of everything a movie details screen draws: a separate loading flag per
 * section, user-facing messages, the movie, its sources, cast, recommendations, watched IDs and
 * videos.
 */
package com.renlevel.ui.screens.uiStates

import com.renlevel.data.model.MovieDto
import com.renlevel.data.model.MovieSourceUi
import com.renlevel.data.remote.api.TmdbVideo
import com.renlevel.ui.screens.moviedetails.CastUi

/**
 * Defaults describe the first frame: only isLoading is true, and every list, set and nullable
 * field starts empty or null.
 */
data class MovieDetailsUiState(
    val isLoading: Boolean = true,
    val isLoadingSources: Boolean = false,
    val isFavouriteLoading: Boolean = false,
    val errorMessage: String? = null,
    val favouriteMessage: String? = null,
    val isFavourite: Boolean = false,
    val movie: MovieDto? = null,
    val sources: List<MovieSourceUi> = emptyList(),
    val cast: List<CastUi> = emptyList(),
    val recommendations: List<MovieDto> = emptyList(),
    val watchedMovieIds: Set<String> = emptySet(),
    val isLoadingRecommendations: Boolean = false,
    val kinocheckTrailerVideoId: String? = null,
    val tmdbVideos: List<TmdbVideo> = emptyList(),
    val isLoadingTmdbVideos: Boolean = false
)
