/*
 * Makes the same two-stage focus attempt without any guard and without touching a counter. Each
 * stage gets 8 tries, 35 ms apart, and the function returns silently if none succeed.
 */
package com.renlevel.ui.screens.trakt

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun traktHomeFocusRetry(
    requesterState: MutableState<FocusRequester?>,
    indexState: MutableState<Int?>,
    requesterMap: SnapshotStateMap<Int, FocusRequester>,
    listState: LazyListState,
    fallbackRequester: FocusRequester,
) {
    // The order here is the reverse of traktHomeAutoFocus: the stored requester is preferred over
    // the index lookup.
    val primaryRequester = requesterState.value ?: indexState.value?.let { requesterMap[it] }
    // Retry until the target is attached and accepts focus
    if (primaryRequester != null) repeat(8) {
        if (runCatching { primaryRequester.requestFocus() }.isSuccess) return
        delay(35)
    }
    // Fall back to the top of the list
    runCatching { listState.scrollToItem(index = 0, scrollOffset = 0) }
    delay(50)
    repeat(8) {
        if (runCatching { fallbackRequester.requestFocus() }.isSuccess) return
        delay(35)
    }
}
