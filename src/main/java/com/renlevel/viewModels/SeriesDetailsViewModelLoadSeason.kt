/*
 * Loads one season's episodes into the series detail state: it marks the season as selected and
 * loading, fetches it from the repository, then stores its episodes or an error message.
 */
package com.renlevel.viewModels

import android.util.Log
import com.renlevel.data.model.SeriesSeasonDto
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

internal suspend fun SeriesDetailsViewModel.loadSeason(index: Int, s: SeriesSeasonDto, id: String) {
    _uiState.update {
        it.copy(
            isEpisodesLoading = true,
            errorMessage = null,
            selectedSeasonIndex = index,
        )
    }
    try {
        // Pads the season number to two digits, so season 3 is requested as "03".
        val seasonFilter = s.season_number.toString().padStart(2, '0')
        val resp = moviesRepository.getSeriesSeasons(id, seasonNum = seasonFilter)
        // Prefers the season with the exact number and otherwise takes the first one returned; if
        // none are returned, the episode list is emptied.
        val season =
            resp.series_seasons.firstOrNull { it.season_number == s.season_number }
                ?: resp.series_seasons.firstOrNull()
        _uiState.update {
            it.copy(
                isEpisodesLoading = false,
                episodes = season?.episode_data ?: emptyList(),
            )
        }
    } catch (e: CancellationException) {
        // Rethrown so that cancellation is not shown as a load error.
        throw e
    } catch (t: Throwable) {
        Log.e("SeriesDetails", "Failed to load season ${s.season_number}", t)
        _uiState.update {
            it.copy(
                isEpisodesLoading = false,
                errorMessage = t.message ?: "Failed to load season.",
            )
        }
    }
}
