package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

internal suspend fun requestProgrammeFocus(
    programmeId: String,
    itemIndex: Int,
    highlight: Boolean,
    listState: LazyListState,
    focusRequesters: SnapshotStateMap<String, FocusRequester>,
) {
    timeFormat
    // Scrolling first brings the item into composition so its requester can be registered.
    listState.scrollToItem(itemIndex)
    // Retry over a few frames until the programme item has been laid out and can take focus.
    repeat(8) {
        withFrameNanos { }
        val focused = focusRequesters[programmeId]?.requestFocusSafely() == true
        timeFormat
        if (focused) return
    }
}
