/*
 * When auto-scroll is on, scrolls the caption list to the selected row and then focuses that row.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.player.TrackChoice
import kotlinx.coroutines.delay

private suspend fun scrollCaptionIntoView(
    autoScroll: Boolean,
    hasSelection: Boolean,
    selectedIndex: Int?,
    listState: LazyListState,
    options: List<TrackChoice>,
    focusRequesters: List<FocusRequester>,
) {
    if (!autoScroll) return

    // The Off row shifts tracks by one: selectedIndex 2 gives row 3, and no selection gives Off at
    // 0; capping at options.size keeps the target at the last row.
    val target = if (hasSelection) {
        selectedIndex?.plus(1) ?: 0
    } else {
        0
    }

    runCatching {
        listState.scrollToItem(minOf(target, options.size))
    }
    delay(40L)

    runCatching {
        focusRequesters[minOf(target, options.size)].requestFocus()
    }
}
