/*
 * Once search results arrive for an active, non-blank query, scrolls the results list to the top
 * and moves focus to the first result. When there are no results, it calls onEmpty instead.
 */
package com.renlevel.ui.screens.trakt

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester

suspend fun scrollToFocus(
    isActive: Boolean,
    query: String,
    onEmpty: (() -> Unit)?,
    uiState: androidx.compose.runtime.State<TraktHomeUiState>,
    lastCount: androidx.compose.runtime.MutableState<Int>,
    isLoading: androidx.compose.runtime.MutableState<Boolean>,
    listState: LazyListState,
    firstRequester: FocusRequester
) {
    if (!isActive) {
        lastCount.value = 0
        return
    }
    if (uiState.value.isSearching) return
    if (query.isBlank()) return
    // Skips when the non-empty result count equals lastCount, so the same results are not
    // refocused; an empty list is always processed again.
    if (uiState.value.searchResults.size == lastCount.value && uiState.value.searchResults.isNotEmpty()) return
    lastCount.value = uiState.value.searchResults.size
    if (isLoading.value) return

    kotlinx.coroutines.delay(100)
    if (uiState.value.searchResults.isEmpty()) {
        onEmpty?.invoke()
        return
    }
    runCatching { listState.scrollToItem(0) }
    kotlinx.coroutines.delay(50)

    // Makes up to 8 focus attempts 35 ms apart after the scroll to item 0.
    repeat(8) {
        if (runCatching { firstRequester.requestFocus() }.isSuccess) return
        kotlinx.coroutines.delay(35L)
    }
}
