/*
 * When shouldScroll is set, scrolls the list to index and focuses that row 40 ms later; an empty
 * channel list focuses firstRowRequester instead.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.television.TelevisionChannel
import kotlinx.coroutines.delay

private suspend fun scrollChannelIntoViewAndFocus(
    shouldScroll: Boolean,
    channels: List<TelevisionChannel>,
    index: Int,
    listState: LazyListState,
    firstRowRequester: FocusRequester,
    rowRequesters: List<FocusRequester>,
) {
    if (!shouldScroll) return

    if (channels.isNotEmpty()) {
        runCatching { listState.scrollToItem(index) }

        delay(40L)

        // An index with no requester or a failed focus request is swallowed rather than thrown.
        runCatching {
            rowRequesters[index].requestFocus()
        }
    } else {
        delay(40L)

        runCatching {
            firstRowRequester.requestFocus()
        }
    }
}
