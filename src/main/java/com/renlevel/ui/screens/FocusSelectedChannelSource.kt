/*
 * After an 80 ms pause, focuses a source of the selected channel, preferring the one matching
 * sourceKey and falling back to the channel's first source.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.television.TelevisionChannel
import kotlinx.coroutines.delay

private suspend fun focusSelectedChannelSource(
    channels: List<TelevisionChannel>,
    selectedChannelKey: MutableState<String?>,
    sourceKey: String?,
    sourceRequesters: SnapshotStateMap<String, FocusRequester>,
) {
    val selectedKey = selectedChannelKey.value ?: return
    val channel = channels.find { it.channelKey == selectedKey } ?: return

    // No selection, no matching channel, or one source or none ends the call unfocused.
    if (channel.sourceCount <= 1) return

    val targetSource =
        channel.sources.firstOrNull { it.sourceKey == sourceKey }
            ?: channel.sources.firstOrNull()
            ?: return

    delay(80L)

    // Exceptions from the lookup or focus request, such as an unattached requester, are swallowed.
    runCatching {
        sourceRequesters.findOrCreateFocusRequester(targetSource.sourceKey,
        ).requestFocus()
    }
}
