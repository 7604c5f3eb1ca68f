/*
 * Moves focus once when a request is pending, which a nonzero count signals, and search results
 * exist. It first tries the saved target, then scrolls to the top and tries the fallback
 * requester. Success on either path resets the count to zero, so later calls return at once.
 */
package com.renlevel.ui.screens.trakt

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun traktHomeAutoFocus(
    autoFocus: Boolean,
    countState: MutableState<Int>,
    uiState: State<TraktHomeUiState>,
    indexState: MutableState<Int?>,
    requesterMap: SnapshotStateMap<Int, FocusRequester>,
    fallbackState: MutableState<FocusRequester?>,
    listState: LazyListState,
    fallbackRequester: FocusRequester,
) {
    if (countState.value == 0 || !autoFocus || uiState.value.searchResults.isEmpty()) return
    // A short pause before the first attempt gives newly composed items time to attach their
    // requesters.
    delay(100)
    // The index lookup wins. A null index or a missing map entry falls through to fallbackState.
    val primaryRequester = indexState.value?.let { requesterMap[it] } ?: fallbackState.value
    // Retry until the target is attached and accepts focus, then clear the pending request
    if (primaryRequester != null) repeat(12) {
        if (runCatching { primaryRequester.requestFocus() }.isSuccess) {
            countState.value = 0
            return
        }
        delay(40)
    }
    // Fall back to the top of the list
    runCatching { listState.scrollToItem(index = 0, scrollOffset = 0) }
    delay(50)
    // If all 10 tries fail, the count stays nonzero and the request remains pending.
    repeat(10) {
        if (runCatching { fallbackRequester.requestFocus() }.isSuccess) {
            countState.value = 0
            return
        }
        delay(35)
    }
}
