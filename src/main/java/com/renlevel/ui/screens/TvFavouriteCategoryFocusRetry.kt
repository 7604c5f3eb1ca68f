package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Hides the content, waits briefly, then keeps requesting focus a few times before showing it again.
internal suspend fun requestFocusWithRetries(
    requester: FocusRequester,
    visibleState: MutableState<Boolean>
) {
    visibleState.value = false
    delay(220)
    // Content stays hidden about 220 + 8 × 30 = 460 ms; failing focus requests are swallowed.
    repeat(8) {
        runCatching { requester.requestFocus() }
        delay(30)
    }
    visibleState.value = true
}
