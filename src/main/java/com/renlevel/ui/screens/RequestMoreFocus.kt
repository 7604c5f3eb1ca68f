package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.einthusan.EinthusanMovie
import kotlinx.coroutines.delay

// Scrolls past the last movie of the row so the following item is composed,
// then retries the focus request.
private suspend fun requestMoreFocus(
    listState: LazyListState,
    items: List<EinthusanMovie>,
    requester: FocusRequester,
) {
    // Index items.size is one past the last movie, so this call relies on the list holding an item
    // after the movies.
    listState.scrollToItem(items.size)
    // Gives the list a moment to compose the item before focus is requested.
    delay(50)
    // Up to 10 attempts, 35 ms apart, so about 400 ms at most including the first wait.
    repeat(10) {
        // A thrown exception counts as a failed attempt, the same as a false result.
        if (runCatching { requester.requestFocus() }.getOrDefault(false)) return
        delay(35)
    }
}
