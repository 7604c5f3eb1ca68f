/*
 * Restores focus after a pending focus tick is set. It waits briefly for content, then retries the
 * last focused card's requester or a fallback, then the browse requester. It clears the tick once
 * it finishes trying.
 */
package com.renlevel.ui.screens.trakt

import android.util.Log
import androidx.compose.ui.focus.FocusRequester

suspend fun focusRetry(
    skipFocus: Boolean,
    pendingFocusTick: androidx.compose.runtime.MutableState<Int>,
    isDetailOpen: androidx.compose.runtime.MutableState<Boolean>,
    uiState: androidx.compose.runtime.State<TraktHomeUiState>,
    lastFocusedIndex: androidx.compose.runtime.MutableState<Int?>,
    focusRequesters: androidx.compose.runtime.snapshots.SnapshotStateMap<Int, FocusRequester>,
    fallbackRequester: androidx.compose.runtime.MutableState<FocusRequester?>,
    browseRequester: FocusRequester
) {
    if (pendingFocusTick.value != 0 && !skipFocus) {
        // Leaves the tick set while the detail view is open, so a later call can still fire it.
        if (isDetailOpen.value) return
        // With both lists empty, it waits 500 ms once for data; if they are still empty, the tick
        // is dropped without requesting focus.
        if (uiState.value.watchlist.isEmpty() && uiState.value.trending.isEmpty()) {
            kotlinx.coroutines.delay(500)
            if (uiState.value.watchlist.isEmpty() && uiState.value.trending.isEmpty()) {
                pendingFocusTick.value = 0
                return
            }
        }
        Log.d("TraktNav", "pendingBrowseContentFocusTick FIRING tick=${pendingFocusTick.value}")
        kotlinx.coroutines.delay(100)
        // Prefers the requester stored for lastFocusedIndex; a null index or missing map entry
        // falls back to fallbackRequester.
        val resolvedRequester = lastFocusedIndex.value?.let { focusRequesters[it] } ?: fallbackRequester.value
        if (resolvedRequester != null) {
            // Makes up to 12 attempts 40 ms apart (about 480 ms); runCatching turns a throwing
            // requestFocus into a failed attempt.
            repeat(12) {
                if (runCatching { resolvedRequester.requestFocus() }.isSuccess) {
                    pendingFocusTick.value = 0
                    return
                }
                kotlinx.coroutines.delay(40L)
            }
        }
        // Fall back to the browse content requester when no card could take focus.
        repeat(10) {
            if (runCatching { browseRequester.requestFocus() }.isSuccess) {
                pendingFocusTick.value = 0
                return
            }
            kotlinx.coroutines.delay(35L)
        }
        // Clears the tick even after all 10 browse attempts fail, so the same tick is not retried.
        pendingFocusTick.value = 0
    }
}
