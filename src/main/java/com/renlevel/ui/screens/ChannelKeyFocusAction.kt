/*
 * Decides where focus goes on a key press from a channel row. If this row is the focused one and
 * has more than one source, focus goes into its first source. Otherwise it goes to the next
 * channel row, and past the last row a coroutine calls focusChannelAfterScroll with the list
 * state.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester

import com.renlevel.data.television.TelevisionChannel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ChannelKeyFocusAction(
    private val focusedChannelKey: String,
    private val channel: TelevisionChannel,
    private val sourceRequesters: androidx.compose.runtime.snapshots.SnapshotStateMap<String, FocusRequester>,
    private val channels: List<TelevisionChannel>,
    private val index: Int,
    private val channelRequesters: androidx.compose.runtime.snapshots.SnapshotStateMap<String, FocusRequester>,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
) : Function0<Unit> {
    override fun invoke() {
        if (focusedChannelKey == channel.channelKey && channel.sourceCount > 1) {
            // With no sources, nothing is focused. getOrPut stores a new requester for a missing
            // key, so later lookups for that key get the same instance.
            channel.sources.firstOrNull()?.sourceKey?.let { sourceKey ->
                sourceRequesters.getOrPut(sourceKey) { FocusRequester() }.requestFocus()
            }
        } else {
            val next = channels.getOrNull(index + 1)
            if (next != null) {
                channelRequesters.getOrPut(next.channelKey) { FocusRequester() }.requestFocus()
            } else {
                scope.launch {
                    focusChannelAfterScroll(listState, channels, channelRequesters)
                }
            }
        }
    }
}
