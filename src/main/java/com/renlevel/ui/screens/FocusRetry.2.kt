package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun retryFocus(autoFocus: Boolean, ready: Boolean, focusDone: MutableState<Boolean>, focusRequester: FocusRequester) {
    if (focusDone.value) return
    // Returns early, leaving focusDone false, so a later call can try again.
    if (autoFocus || !ready) return
    delay(16L)

    // Every attempt runs; only the outcome of the last one decides whether focus counts as done.
    var requested = false
    repeat(10) {
        // A throwing requestFocus counts as a failed attempt.
        requested = runCatching {
            focusRequester.requestFocus()
            true
        }.getOrDefault(false)
        if (!requested) delay(40L)
    }
    if (requested) focusDone.value = true
}
