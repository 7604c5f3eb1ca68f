package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Tries up to 8 times to request focus, stopping at the first attempt that does not throw.
private suspend fun retryTabFocusAlt(requester: FocusRequester) {
    // There are eight attempts with 35 ms after each failure, about 280 ms in total. After that it
    // gives up without throwing.
    repeat(8) {
        if (runCatching { requester.requestFocus() }.isSuccess) return
        delay(35L)
    }
}
