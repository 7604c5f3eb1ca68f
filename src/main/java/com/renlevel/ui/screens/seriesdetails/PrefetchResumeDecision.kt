/*
 * Resolves the resume playback decision for a series and its player arguments through the
 * continue-watching repository, and stores the result in a Compose state.
 */
package com.renlevel.ui.screens.seriesdetails

import androidx.compose.runtime.MutableState
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.ui.screens.player.PlayerArgs
import com.renlevel.ui.screens.player.ResumePlaybackDecision
import com.renlevel.ui.screens.player.resolveResumePlaybackDecision

internal class PrefetchResumeDecision(
    private val repository: ContinueWatchingRepository,
    private val seriesId: String,
    private val args: PlayerArgs,
    private val state: MutableState<ResumePlaybackDecision?>
) {
    suspend operator fun invoke() {
        // A failed lookup stores null, so callers see the same value as when there is no decision.
        state.value = runCatching {
            resolveResumePlaybackDecision(repository, seriesId, args)
        }.getOrNull()
    }
}
