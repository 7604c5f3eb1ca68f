package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Requests focus 12 times, waiting 40 ms before each attempt.
suspend fun focusRetryLoop(focusRequester: FocusRequester) {
    // Failures are swallowed so a requester that is not yet attached never ends the loop.
    repeat(12) {
        delay(40L)
        runCatching { focusRequester.requestFocus() }
    }
}
