/*
 * Moves focus to a source of the currently selected channel after a short pause, falling back to
 * that channel's first source when sourceKey matches none.
 */
package com.renlevel.ui.screens

import kotlinx.coroutines.delay

private suspend fun focusChannelSource(
    group: com.renlevel.ui.screens.TelevisionPlayerGroup?,
    channelKeyState: androidx.compose.runtime.MutableState<String?>,
    sourceKey: String,
    sourceFocusRequesters: androidx.compose.runtime.snapshots.SnapshotStateMap<String, androidx.compose.ui.focus.FocusRequester>
) {
    // Returns without focusing if no key is selected, the group is null, the key matches no
    // channel, or the channel has no sources.
    val selected = channelKeyState.value ?: return
    val channel = group?.channels?.firstOrNull { it.channelKey == selected } ?: return
    val targetSource = channel.sources.firstOrNull { it.sourceKey == sourceKey }
        ?: channel.sources.firstOrNull()
        ?: return
    delay(80)
    // runCatching catches and drops any exception from the focus request.
    runCatching { sourceFocusRequesters.findOrCreateFocusRequester(targetSource.sourceKey).requestFocus() }
}
