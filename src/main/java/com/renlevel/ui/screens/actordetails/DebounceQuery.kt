/*
 * Publishes the trimmed query to debouncedQuery after a 350 ms pause.
 */
package com.renlevel.ui.screens.actordetails

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun debounceQuery(queryInput: MutableState<String>, debouncedQuery: MutableState<String>) {
    // If the calling coroutine is cancelled during this wait, nothing is written.
    delay(350)
    val normalized = queryInput.value.trim()
    // Non-blank queries shorter than three characters are ignored.
    debouncedQuery.value = if (normalized.isBlank() || normalized.length >= 3) normalized else ""
}
