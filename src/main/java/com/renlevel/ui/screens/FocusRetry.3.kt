package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Retries focusing the search field until the stop flag is set or the attempts run out.
internal suspend fun focusRetry(stopState: androidx.compose.runtime.MutableState<Boolean>, searchRequester: FocusRequester) {
    // At most 8 tries, 35 ms apart (about 280 ms); failures are swallowed and retried.
    repeat(8) {
        if (stopState.value) return
        runCatching { searchRequester.requestFocus() }
        delay(35)
    }
}
