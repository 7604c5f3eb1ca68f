/*
 * Debounces a channel search query: trimmed input shorter than two characters clears the result at
 * once, and longer input is published only after a 320 ms wait.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun debounceChannelQuery(
    inputState: MutableState<String>,
    debouncedState: MutableState<String?>,
) {
    val normalized: String = inputState.value.trim()
    when {
        normalized.isBlank() -> debouncedState.value = ""
        normalized.length < 2 -> debouncedState.value = ""
        else -> {
            // The delay is cancellable, so a caller cancelled during the wait never writes this
            // text.
            delay(timeMillis = 320L)
            debouncedState.value = normalized
        }
    }
}
