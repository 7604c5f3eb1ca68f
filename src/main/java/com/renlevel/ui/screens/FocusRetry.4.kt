package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun focusWithRetries(focusRequester: FocusRequester) {
    // Ten attempts spaced about 310 ms in all (40 + 9×30); if every attempt fails, it gives up
    // silently.
    repeat(10) { attempt ->
        delay(if (attempt == 0) 40L else 30L)
        if (runCatching { focusRequester.requestFocus() }.isSuccess) return
    }
}
