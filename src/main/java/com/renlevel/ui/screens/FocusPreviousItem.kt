package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.television.TelevisionChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Focuses the item BEFORE the current index (one step up), or wraps to last when there
 * is none. If the previous item is the selected channel and has several sources,
 * focuses its last source; otherwise focuses the channel itself.
 */
internal class FocusPreviousItem(
    private val channels: List<TelevisionChannel>,
    private val index: Int,
    private val selectedKey: String?,
    private val sourceRequesters: MutableMap<String, FocusRequester>,
    private val channelRequesters: MutableMap<String, FocusRequester>,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
) : () -> Unit {
    override fun invoke() {
        // At index 0 this asks for -1; getOrNull returns null, which leads to the wrap to the last
        // item.
        val prevChannel = channels.getOrNull(index - 1)
        if (prevChannel != null) {
            val isSelected = selectedKey == prevChannel.channelKey
            if (isSelected && prevChannel.sourceCount > 1) {
                // Moving up into the selected multi-source channel lands on its last source; an
                // empty source list falls back to the channel row.
                prevChannel.sources.lastOrNull()?.let { s ->
                    sourceRequesters.getOrPut(s.sourceKey) { FocusRequester() }.requestFocus()
                } ?: channelRequesters.getOrPut(prevChannel.channelKey) { FocusRequester() }.requestFocus()
            } else {
                channelRequesters.getOrPut(prevChannel.channelKey) { FocusRequester() }.requestFocus()
            }
        } else {
            // Top of the list -> wrap to the last item.
            scope.launch {
                // The wrap needs a suspending scroll, so it runs in scope and invoke returns
                // before focus moves.
                ScrollToLastFocus(channels, listState, selectedKey, sourceRequesters, channelRequesters).invoke()
            }
        }
    }
}
