package com.renlevel.ui.screens.series

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class SeriesFocusRepeatLoop(
    private val focusEvent: Int,
    private val focus: FocusRequester,
) {
    suspend fun run() {
        if (focusEvent == 0) return
        // Waits 80 ms, then tries five times 50 ms apart, about 330 ms in all.
        delay(80)
        // Retries the focus request a few times, ignoring failures.
        repeat(5) {
            // A failed request does not stop the remaining attempts.
            runCatching { focus.requestFocus() }
            delay(50)
        }
    }
}
