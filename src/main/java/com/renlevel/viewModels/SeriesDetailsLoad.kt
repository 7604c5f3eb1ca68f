/*
 * Loads a series and its seasons into the view model's UI state, showing a cached series at once
 * when one exists. After both repository calls succeed it picks the season to open, caches the
 * series, gathers watch history and progress, and publishes a full state. It then refreshes the
 * favourite status, and any failure ends loading with an error message.
 */
package com.renlevel.viewModels

import android.util.Log
import kotlinx.coroutines.flow.update

internal suspend fun SeriesDetailsViewModel.load(seriesKey: String) {
        val cached = SeriesDetailsViewModel.prefetchedSeriesById[seriesKey]

        // A cached hit skips the full-screen spinner but clears seasons and episodes, which come
        // only from the fetch below.
        if (cached != null) {
            _uiState.update {
                it.copy(
                    isLoading = false,
                    isEpisodesLoading = true,
                    isFavouriteLoading = true,
                    errorMessage = null,
                    series = cached,
                    seasons = emptyList(),
                    selectedSeasonIndex = 0,
                    episodes = emptyList()
                )
            }
        } else {
            // Without a cache, the series, seasons and episodes already in state stay while
            // everything shows as loading.
            _uiState.update {
                it.copy(
                    isLoading = true,
                    isEpisodesLoading = true,
                    isFavouriteLoading = true,
                    errorMessage = null
                )
            }
        }

        try {
            val series = moviesRepository.getSeriesDetails(seriesKey)
            val seasonsResp = moviesRepository.getSeriesSeasons(seriesKey, null)
            val seasons = seasonsResp.series_seasons

            // Without a watch history, open the season with the highest season number.
            val defaultSeasonIndex = seasons.indices.maxByOrNull { idx ->
                seasons[idx].season_number
            } ?: 0
            val lastWatched = loadLastWatchedPosition(seasons)
            // A recorded last-watched position wins over the highest-numbered season.
            val resolvedSeasonIndex = lastWatched?.seasonIndex ?: defaultSeasonIndex
            // With an empty season list the index is 0 and getOrNull gives null, so episodes
            // become empty.
            val episodes = seasons.getOrNull(resolvedSeasonIndex)?.episode_data.orEmpty()
            SeriesDetailsViewModel.prefetchedSeriesById[seriesKey] = series

            val watchedIds = loadWatchedEpisodeIds(series.id)
            val progressById = loadEpisodeProgressById(seasons)
            val resumeEpisodeId = lastWatched?.episodeId

            // Builds a new state instead of copying, so any field not passed here takes its
            // constructor default.
            _uiState.value = SeriesDetailsUiState(
                isLoading = false,
                isEpisodesLoading = false,
                isFavouriteLoading = true,
                series = series,
                seasons = seasons,
                selectedSeasonIndex = resolvedSeasonIndex,
                episodes = episodes,
                watchedEpisodeIds = watchedIds,
                lastWatchedEpisodeId = resumeEpisodeId,
                episodeProgressById = progressById
            )

            refreshFavouriteState(series)
        } catch (t: Throwable) {
            Log.e("SeriesDetails", "Failed to load series $seriesKey", t)
            // A series already shown from the cache stays visible; only the error and loading
            // flags change.
            _uiState.update {
                it.copy(
                    isLoading = false,
                    isEpisodesLoading = false,
                    isFavouriteLoading = false,
                    errorMessage = t.message ?: "Failed to load series."
                )
            }
        }
    }
