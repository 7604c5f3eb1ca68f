/*
 * Scrolls the list to its last row, then focuses it: the last source if that channel is the
 * selected one and has several sources, otherwise the channel row.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.television.TelevisionChannel
import kotlinx.coroutines.delay

/**
 * Scrolls to the LAST item in the list and focuses its last source (if selected)
 * or the last item.
 */
internal class ScrollToLastFocus(
    private val channels: List<TelevisionChannel>,
    private val listState: LazyListState,
    private val selectedKey: String?,
    private val sourceRequesters: MutableMap<String, FocusRequester>,
    private val channelRequesters: MutableMap<String, FocusRequester>,
) {
    suspend operator fun invoke() {
        // Clamps to 0 so an empty list scrolls to index 0 instead of -1, e.g. size 0 gives 0 and
        // size 5 gives 4.
        val lastIndex = (channels.size - 1).coerceAtLeast(0)
        listState.scrollToItem(lastIndex)
        delay(50)
        val lastChannel = channels.lastOrNull() ?: return
        val isSelected = selectedKey == lastChannel.channelKey
        if (isSelected && lastChannel.sourceCount > 1) {
            // Falls back to the channel row only when the sources list is empty; a focus exception
            // stays inside its Result.
            lastChannel.sources.lastOrNull()?.let { s ->
                runCatching { sourceRequesters.getOrPut(s.sourceKey) { FocusRequester() }.requestFocus() }
            } ?: runCatching {
                channelRequesters.getOrPut(lastChannel.channelKey) { FocusRequester() }.requestFocus()
            }
        } else {
            runCatching { channelRequesters.getOrPut(lastChannel.channelKey) { FocusRequester() }.requestFocus() }
        }
    }
}
