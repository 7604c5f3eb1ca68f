package com.renlevel.ui.screens.seriesdetails

import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.model.SeriesEpisodeDto
import kotlinx.coroutines.delay

internal class SeasonPanelScrollEffect(
    private val itemCount: Int,
    private val selectedEpisodeId: Int?,
    private val focusRequested: Boolean,
    private val episodes: List<SeriesEpisodeDto>,
    private val onFocused: () -> Unit,
    private val requesters: List<FocusRequester>
) {
    suspend operator fun invoke() {
        if (itemCount == 0) return
        val episodeId = selectedEpisodeId ?: return
        if (focusRequested) return
        // This index also picks the requester, so requesters must follow the order of episodes.
        val episodeIndex = episodes.indexOfFirst { it.episode_id == episodeId }
        if (episodeIndex < 0) return
        // Retry a few times until the episode item is attached and can take focus.
        repeat(8) {
            // A request that throws counts as not focused.
            val focused = runCatching { requesters[episodeIndex].requestFocus() }.getOrDefault(false)
            if (focused) {
                // onFocused runs only after focus succeeds. At most 8 tries, 35 ms apart (up to
                // 280 ms), then it stops silently.
                onFocused()
                return
            }
            delay(35)
        }
    }
}
