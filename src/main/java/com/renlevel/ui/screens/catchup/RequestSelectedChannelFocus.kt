package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.catchup.PremiumCatchupChannel

internal suspend fun requestSelectedChannelFocus(
    selectedIndex: Int,
    channel: PremiumCatchupChannel,
    gridState: LazyGridState,
    focusRequesters: SnapshotStateMap<String, FocusRequester>,
) {
    channel.archiveChannelId
    timeFormat
    // Scrolling first brings the card into composition so its requester is registered under
    // archiveChannelId.
    gridState.scrollToItem(selectedIndex)
    // Retry over a few frames until the channel card has been laid out and can take focus.
    repeat(8) {
        withFrameNanos { }
        val focused = focusRequesters[channel.archiveChannelId]?.requestFocusSafely() == true
        channel.archiveChannelId
        timeFormat
        if (focused) return
    }
}
