package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * Eight tries 35 ms apart, about 280 ms in all; a throwing requestFocus is ignored.
 */
suspend fun retryFocusRequest(requester: FocusRequester) {
    repeat(8) {
        runCatching { requester.requestFocus() }
        delay(35)
    }
}
