/*
 * Keeps the selected channel key consistent with the current channel list. If the key in keyState
 * is null or absent from the list, keyState and its three companion selection states are refilled
 * from categoryState, sourceState, selectedChannelState and channelSourceState when both
 * categoryState and sourceState are set. Otherwise all four are cleared. A second pass then clears
 * all four again if the refilled key is itself not listed.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionChannelSource

private suspend fun syncChannelSelection(
    keyState: MutableState<String?>,
    channelListState: State<List<TelevisionChannel>>,
    categoryState: MutableState<String?>,
    sourceState: MutableState<String?>,
    sourceNameState: MutableState<String?>,
    selectedChannelState: MutableState<TelevisionChannel?>,
    channelNameState: MutableState<TelevisionChannel?>,
    channelSourceState: MutableState<TelevisionChannelSource?>,
    sourceSelectionState: MutableState<TelevisionChannelSource?>,
) {
    val selectedKey = keyState.value

    // When the selected key is no longer listed, fall back to the stored selection or clear it.
    if (selectedKey == null ||
        channelListState.value.none { channel -> channel.channelKey == selectedKey }
    ) {
        if (categoryState.value != null && sourceState.value != null) {
            keyState.value = categoryState.value
            sourceNameState.value = sourceState.value
            channelNameState.value = selectedChannelState.value
            sourceSelectionState.value = channelSourceState.value
        } else {
            keyState.value = null
            sourceNameState.value = null
            channelNameState.value = null
            sourceSelectionState.value = null
        }
    }

    // Example: listed keys a and b, keyState c, categoryState d. The first pass sets keyState to
    // d, and this pass clears it. An empty list always ends with all four cleared.
    val pendingKey = categoryState.value
    if (pendingKey != null && keyState.value == pendingKey) {
        val pendingListed = channelListState.value.any { channel -> channel.channelKey == pendingKey }
        if (!pendingListed) {
            keyState.value = null
            sourceNameState.value = null
            channelNameState.value = null
            sourceSelectionState.value = null
        }
    }
}
