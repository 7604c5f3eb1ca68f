/*
 * Debounces a search query. After trimming, a query shorter than three characters clears the
 * debounced value at once, and a longer one is published after 300 ms only if the query has not
 * changed meanwhile.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class SearchDebounce(
    private val queryState: MutableState<String>,
    private val debouncedQuery: MutableState<String>,
) {
    suspend fun run() {
        val rawValue = queryState.value.trim()

        if (rawValue.isBlank()) {
            debouncedQuery.value = ""
            return
        }

        if (rawValue.length < 3) {
            debouncedQuery.value = ""
            return
        }

        // If the trimmed query differs after the wait, for example "abc" has become "abcd", this
        // run publishes nothing.
        delay(300)
        if (queryState.value.trim() == rawValue) {
            debouncedQuery.value = rawValue
        }
    }
}
