/*
 * Scrolls a row into view if it is not shown, then tries for up to eight frames to focus the
 * requester mapped to its key.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

private suspend fun focusChannel(listState: LazyListState, index: Int, row: PremiumSportsRow, channelRequesters: Map<String, FocusRequester>) {
    if (listState.layoutInfo.visibleItemsInfo.none { it.key == row.key }) {
        listState.scrollToItem(index, 0)
    }
    // Retry for a few frames until the row's requester is attached and accepts focus.
    var i = 0
    while (i < 8) {
        withFrameNanos { it }
        // A missing requester, or an exception from requestFocus, counts as not focused, so the
        // loop waits another frame.
        val focused = runCatching { channelRequesters.get(row.key)?.requestFocus() }.getOrDefault(false)
        if (focused == true) {
            break
        }
        i = i + 1
    }
}
