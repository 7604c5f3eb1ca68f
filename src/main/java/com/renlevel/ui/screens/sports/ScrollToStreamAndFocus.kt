/*
 * Scrolls one stream option of a broadcast into view, waits a frame, then moves focus to that
 * stream's row.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.sports.SportsBroadcast
import com.renlevel.viewModels.SportsUiState

internal suspend fun scrollToStreamAndFocus(
    listState: LazyListState,
    items: List<SportsBroadcast>,
    broadcast: SportsBroadcast,
    index: Int,
    requesters: Map<String, FocusRequester>,
    uiState: SportsUiState,
) {
    // The target item is 2 + broadcast position + stream index, so position 1 and stream 3 give
    // list item 6.
    val listIndex = 2 + items.indexOf(broadcast) + index
    listState.scrollToItem(listIndex)
    // Wait a frame so the scrolled-to item is laid out before requesting focus.
    withFrameNanos { }
    // A key with no registered requester leaves focus where it was.
    val key = uiState.streamOptions[index].key
    requesters[key]?.requestFocus()
}
