/*
 * Requests focus for the season panel once, only when episodes exist and no episode is selected.
 */
package com.renlevel.ui.screens.seriesdetails

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.model.SeriesEpisodeDto
import kotlinx.coroutines.delay

internal class SeasonPanelFocusEffect(
    private val episodes: List<SeriesEpisodeDto>,
    private val selectedEpisodeId: Int?,
    private val focusRequested: MutableState<Boolean>,
    private val requester: FocusRequester
) {
    suspend operator fun invoke() {
        if (focusRequested.value || episodes.isEmpty() || selectedEpisodeId != null) {
            return
        }
        // The flag is set before the 100 ms wait, so a call during that wait returns early and
        // does not request focus again.
        focusRequested.value = true
        delay(100)
        runCatching { requester.requestFocus() }
    }
}
