/*
 * Repeatedly requests focus for the currently selected catch-up sub-tab, up to eight tries 40 ms
 * apart.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private suspend fun focusCatchupSubTab(
    requesters: List<FocusRequester>,
    selectedSubTabState: MutableState<CatchupSubTab>
) {
    repeat(8) {
        // Indexes by enum ordinal, so requesters must follow CatchupSubTab's declaration order.
        runCatching { requesters[selectedSubTabState.value.ordinal].requestFocus() }
        delay(40L)
    }
}
