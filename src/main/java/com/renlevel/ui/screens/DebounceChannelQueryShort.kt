/*
 * Debounces a channel search query with a 220 ms wait: trimmed input under two characters sets the
 * result to empty at once, otherwise the trimmed text is published.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun debounceChannelQueryShort(
    inputState: MutableState<String>,
    debouncedState: MutableState<String?>,
) {
    val normalized: String = inputState.value.trim()
    when {
        normalized.isBlank() -> debouncedState.value = ""
        normalized.length < 2 -> debouncedState.value = ""
        else -> {
            delay(timeMillis = 220L)
            debouncedState.value = normalized
        }
    }
}
