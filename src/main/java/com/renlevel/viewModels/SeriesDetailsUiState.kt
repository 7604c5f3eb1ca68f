/*
 * Immutable snapshot of a series details screen: the series, its seasons and episodes, watch
 * progress, favourite status, and separate loading flags for the page, episodes and favourite.
 */
package com.renlevel.viewModels

import com.renlevel.data.model.MovieDto
import com.renlevel.data.model.SeriesEpisodeDto
import com.renlevel.data.model.SeriesSeasonDto

/**
 * Defaults give a first-load state: isLoading true, nothing fetched, season index 0.
 */
data class SeriesDetailsUiState(
    val isLoading: Boolean = true,
    val isEpisodesLoading: Boolean = false,
    val isFavouriteLoading: Boolean = false,
    val errorMessage: String? = null,
    val favouriteMessage: String? = null,
    val isFavourite: Boolean = false,
    val series: MovieDto? = null,
    val seasons: List<SeriesSeasonDto> = emptyList(),
    val selectedSeasonIndex: Int = 0,
    val episodes: List<SeriesEpisodeDto> = emptyList(),
    val watchedEpisodeIds: Set<Int> = emptySet(),
    val lastWatchedEpisodeId: Int? = null,
    val episodeProgressById: Map<Int, Double> = emptyMap(),
)
