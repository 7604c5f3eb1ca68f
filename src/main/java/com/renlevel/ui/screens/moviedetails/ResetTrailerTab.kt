/*
 * Moves the shared tab state from the trailer tab to the source tab unless skipTabReset is set;
 * any other tab stays unchanged.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.runtime.MutableState

internal class ResetTrailerTab(
    private val skipTabReset: Boolean,
    private val tabState: MutableState<DetailsTab>,
) {
    suspend fun resetTrailerTab() {
        if (skipTabReset) return
        if (tabState.value == DetailsTab.TRAILER) tabState.value = DetailsTab.SOURCE
    }
}
