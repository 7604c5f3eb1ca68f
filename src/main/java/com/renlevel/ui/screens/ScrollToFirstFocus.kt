/*
 * Scrolls the list to its top, then focuses the first channel's row through the shared requester
 * map, adding a requester for it if none exists yet.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.television.TelevisionChannel
import kotlinx.coroutines.delay

/**
 * Scrolls the list to the FIRST item and focuses the first channel.
 */
internal class ScrollToFirstFocus(
    private val listState: LazyListState,
    private val channels: List<TelevisionChannel>,
    private val channelRequesters: MutableMap<String, FocusRequester>,
) {
    suspend operator fun invoke() {
        listState.scrollToItem(0)
        // Waits 50 ms after the scroll before requesting focus; an empty list stops here, and any
        // exception from requestFocus is discarded.
        delay(50)
        val firstChannel = channels.firstOrNull() ?: return
        runCatching {
            channelRequesters.getOrPut(firstChannel.channelKey) { FocusRequester() }.requestFocus()
        }
    }
}
