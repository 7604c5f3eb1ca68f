/*
 * Starts playback preparation for a chosen episode. It records the selection and returns early if
 * preparation is already running. It also needs credentials, the series and an authenticated URL
 * before going on. It then builds player arguments with a continue-watching entry and launches a
 * resume lookup that writes its outcome to the shared resume decision state.
 */
package com.renlevel.ui.screens.seriesdetails

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.data.model.SeriesEpisodeDto
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.ui.screens.player.PlayerArgs
import com.renlevel.viewModels.SeriesDetailsUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SeriesEpisodePlayHandler(
    val selectedEpisodeId: MutableState<Int?>,
    val isPreparing: MutableState<Boolean>,
    val credentials: State<AuthCredentials?>,
    val uiState: State<SeriesDetailsUiState>,
    val scope: CoroutineScope,
    val prefetchJob: MutableState<Job?>,
    val continueWatchingRepository: ContinueWatchingRepository,
    val resumeDecision: MutableState<Any?>,
) : (SeriesEpisodeDto) -> Unit {
    override fun invoke(ep: SeriesEpisodeDto) {
        // The selection is recorded before any guard, so the episode stays selected even when
        // playback is not started.
        selectedEpisodeId.value = ep.episode_id
        if (isPreparing.value) return
        // Each missing prerequisite ends the call silently, with no error state set.
        val creds = credentials.value ?: return
        val series = uiState.value.series ?: return
        val sourceUrl = ep.download_url
        val authenticatedUrl = resolvePlaybackUrl(sourceUrl, creds.username, creds.password) ?: return
        // getOrNull yields null for an out-of-range index, for example index 3 with two seasons,
        // so the season number is then left null.
        val selectedSeason = uiState.value.seasons.getOrNull(uiState.value.selectedSeasonIndex)
        val args = PlayerArgs(
            title = ep.title,
            startIndex = 0,
            sourceUrls = listOf(authenticatedUrl),
            continueItem = buildContinueWatchItem(
                username = creds.username,
                movie = series,
                ep = ep,
                effectiveUrl = authenticatedUrl,
                seasonNumber = selectedSeason?.season_number,
            ),
        )
        // Captured before launching, so the coroutine uses this call's username.
        val username = creds.username
        // Only one resume lookup may run at a time.
        prefetchJob.value?.cancel()
        prefetchJob.value =
            scope.launch {
                prefetchResumeDecision(
                    continueWatchingRepository = continueWatchingRepository,
                    username = username,
                    args = args,
                    resumeDecision = resumeDecision,
                )
            }
    }
}
