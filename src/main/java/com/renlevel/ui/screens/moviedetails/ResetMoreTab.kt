/*
 * Moves the shared tab state off the more-videos tab, picking the trailer tab when trailer
 * playback exists and otherwise the source tab.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.runtime.MutableState

internal class ResetMoreTab(
    private val skipTabReset: Boolean,
    private val tabState: MutableState<DetailsTab>,
    private val hasTrailerPlayback: Boolean,
) {
    suspend fun resetMoreTab() {
        // When skipTabReset is true, the state is left untouched.
        if (skipTabReset) return
        if (tabState.value == DetailsTab.MORE_VIDEOS) tabState.value = fallbackTab(hasTrailerPlayback)
    }

    private fun fallbackTab(playTrailer: Boolean): DetailsTab =
        if (playTrailer) DetailsTab.TRAILER else DetailsTab.SOURCE
}
