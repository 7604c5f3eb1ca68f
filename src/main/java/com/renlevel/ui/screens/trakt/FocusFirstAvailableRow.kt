/*
 * Moves focus to a row by trying one preferred requester and then a fallback, stopping at the
 * first request that succeeds. The preferred requester comes from shared focus state or from the
 * selected key.
 */
package com.renlevel.ui.screens.trakt

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun focusFirstAvailableRow(
    requesterMap: SnapshotStateMap<Int, FocusRequester>,
    focusedRequesterState: MutableState<FocusRequester?>,
    selectedKeyState: MutableState<Int?>,
    fallbackRequester: FocusRequester
) {
    val selectedKey = selectedKeyState.value
    val keyRequester = selectedKey?.let { requesterMap[it] }
    // A stored focused requester wins over the key lookup. A null key, or a key missing from the
    // map, leaves only the fallback.
    val preferredRequester = focusedRequesterState.value ?: keyRequester
    // Targets may not be attached yet, so focus is retried before falling back.
    if (preferredRequester != null) {
        repeat(times = 8) {
            // An attempt succeeds when requestFocus throws nothing. The pause also follows the
            // eighth failure, so each phase can wait up to 280 ms.
            if (runCatching { preferredRequester.requestFocus() }.isSuccess) return
            delay(35)
        }
    }
    repeat(times = 8) {
        if (runCatching { fallbackRequester.requestFocus() }.isSuccess) return
        delay(35)
    }
}
