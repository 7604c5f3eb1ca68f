/*
 * Tries focusHeroEntry up to 10 times, 35 ms apart, and stops at the first success.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private suspend fun restoreFocusWithRetries(restoring: MutableState<Boolean>, pendingFocus: MutableState<Boolean>, hasFocus: MutableState<Boolean>, scrollState: LazyListState, requester: FocusRequester) {
    restoring.value = false
    repeat(10) {
        if (!focusHeroEntry(pendingFocus, hasFocus, scrollState, requester)) {
            // A failed tenth attempt still waits here, so a complete failure takes 350 ms.
            delay(35L)
        } else {
            return
        }
    }
}
