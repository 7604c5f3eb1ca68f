/*
 * Scrolls a lazy list to an index and then requests focus on that row's requester. The scroll
 * comes first so that the row can be laid out before focus is asked for.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester

suspend fun scrollAndFocusItem(
    listState: LazyListState,
    items: List<Pair<String, String>>,
    index: Int,
    focusRequesters: List<FocusRequester>
) {
    // An empty list skips both steps.
    if (items.isEmpty()) return

    // Each step catches its own failure, so a failed scroll still lets the focus request run.
    runCatching {
        listState.scrollToItem(index)
    }
    runCatching {
        focusRequesters[index].requestFocus()
    }
}
