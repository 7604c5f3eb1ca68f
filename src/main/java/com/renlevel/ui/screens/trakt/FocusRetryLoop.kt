package com.renlevel.ui.screens.trakt

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

private class FocusRetryLoop(
    private val controller: SoftwareKeyboardController?,
    private val requester: FocusRequester,
) {
    /** Hide the soft keyboard, then request focus, retrying while the request throws. */
    suspend fun requestWithRetry() {
        controller?.hide()
        // Up to 10 attempts with a 32 ms wait after each failure, including the last, so about 320
        // ms before giving up silently.
        repeat(10) {
            val ok = runCatching { requester.requestFocus() }.isSuccess
            if (ok) return
            delay(32)   // ≈ 2 frames at 60 Hz
        }
    }
}
