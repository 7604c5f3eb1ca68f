/*
 * Toggles an episode's watched status optimistically. It flips the episode in the local watched-ID
 * set, stores a per-user override in preferences, and then asks the backend to mark or unmark the
 * episode. A backend failure is only logged, so the local state and the override stay as toggled.
 */
package com.renlevel.viewModels

import android.util.Log
import com.renlevel.data.model.MovieDto
import com.renlevel.data.model.SeriesEpisodeDto
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal suspend fun SeriesDetailsViewModel.runToggleWatchedEpisode(
    dto: MovieDto,
    episodeId: Int,
    episode: SeriesEpisodeDto,
) {
    val c = appPrefs.authCredentialsFlow.first()
    val username = c?.username.orEmpty().trim()
    // Without a signed-in username, nothing is changed.
    if (username.isBlank()) return
    // A non-numeric series ID stops the toggle before any state changes.
    val seriesId = dto.id.toLongOrNull() ?: return
    val localSnapOld = _uiState.value.optimisticLocallyWatchedEpisodeIds
    // The current watched state comes from the local optimistic set, not from the backend.
    val wasWatched = episodeId in localSnapOld
    // Marking an episode watched also drops the series from the optimistic unwatched set;
    // unmarking leaves that set as it is.
    _uiState.update { s ->
        s.copy(
            optimisticLocallyWatchedEpisodeIds =
                if (wasWatched) s.optimisticLocallyWatchedEpisodeIds - episodeId else s.optimisticLocallyWatchedEpisodeIds + episodeId,
            optimisticUnwatchedSeriesIds =
                if (wasWatched) s.optimisticUnwatchedSeriesIds else s.optimisticUnwatchedSeriesIds - seriesId.toInt(),
        )
    }
    appPrefs.setSeriesEpisodeWatchedOverride(username, dto.id, episodeId, !wasWatched)
    val ok =
        if (!wasWatched) {
            watchedRepository.markEpisodeWatched(
                username = username,
                seriesId = seriesId,
                seriesTitle = dto.title,
                episodeId = episodeId,
                episodeTitle = episode.title,
                poster = episode.poster ?: dto.thumbnail ?: dto.cover,
            )
        } else {
            watchedRepository.unmarkEpisodeWatched(
                username = username,
                seriesId = seriesId,
                episodeId = episodeId,
            )
        }
    if (!ok) {
        Log.w(
            "SeriesDetails",
            "toggleWatchedEpisode backend failed episodeId=$episodeId watchedTarget=${!wasWatched}; keeping optimistic state",
        )
    }
}
