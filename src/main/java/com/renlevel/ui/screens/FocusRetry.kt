package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState

/**
 * Eight tries 35 ms apart, about 280 ms in all; a throwing requestFocus is ignored.
 */
suspend fun retryFocusRequest(requester: FocusRequester) {
    repeat(8) {
        runCatching { requester.requestFocus() }
        delay(35)
    }
}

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

// Retries focusing the search field until the stop flag is set or the attempts run out.
internal suspend fun focusRetry(stopState: androidx.compose.runtime.MutableState<Boolean>, searchRequester: FocusRequester) {
    // At most 8 tries, 35 ms apart (about 280 ms); failures are swallowed and retried.
    repeat(8) {
        if (stopState.value) return
        runCatching { searchRequester.requestFocus() }
        delay(35)
    }
}

internal suspend fun focusWithRetries(focusRequester: FocusRequester) {
    // Ten attempts spaced about 310 ms in all (40 + 9×30); if every attempt fails, it gives up
    // silently.
    repeat(10) { attempt ->
        delay(if (attempt == 0) 40L else 30L)
        if (runCatching { focusRequester.requestFocus() }.isSuccess) return
    }
}
