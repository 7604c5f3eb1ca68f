package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Neemt de zoekterm pas over als die na 300 ms nog ongewijzigd is.
internal suspend fun searchQueryDebounce(queryState: MutableState<String>, resultState: MutableState<String>) {
    val raw = queryState.value
    val query = raw.trim()
    if (query.isBlank()) {
        resultState.value = ""
        return
    }
    if (query.length < 3) {
        resultState.value = ""
        return
    }
    delay(300L)
    // Both sides are trimmed, so spaces added during the wait still publish the query; other edits
    // discard it.
    if (queryState.value.trim() != query) return
    resultState.value = query
}
