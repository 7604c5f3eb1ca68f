/*
 * Holds one immutable snapshot of all the content, loading flags and optional error that the home
 * screen renders.
 */
package com.renlevel.ui.screens.home

import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.model.ActorDto
import com.renlevel.data.model.MovieDto
import com.renlevel.data.watchlist.ContinueWatchItem

/**
 * No field has a default, so every construction must supply each value; as a data class, changes
 * come through copy() and equality compares all fields, continueWatchingVersion included.
 */
data class HomeUiState(
    val hero: MovieDto?,
    val heroItems: List<MovieDto>,
    val seriesHeroItems: List<MovieDto>,
    val isLoading: Boolean,
    val isInitialContentReady: Boolean,
    val watchedMovieIds: Set<String>,
    val continueWatching: List<ContinueWatchItem>,
    val continueWatchingHasMore: Boolean,
    val continueWatchingVersion: Int,
    val upcomingMovies: List<MovieDto>,
    val favouriteMovies: MovieRowState,
    val latestMovies: MovieRowState,
    val movies2024: MovieRowState,
    val movies2023: MovieRowState,
    val catchupChannels: List<CatchupChannel>,
    val popularActors: List<ActorDto>,
    val errorMessage: String?
)
