/*
 * Repairs three selections against their current option lists. Each selection is set to an empty
 * string when its list is empty and to a default when the selection is missing from the list. A
 * stale category falls back to the first group and is the only change reported through
 * onChannelChanged; stale sources and channels fall back to "All Channels".
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

private suspend fun syncSelectionDefaults(
    onChannelChanged: (String) -> Unit,
    categoryListState: State<List<String>>,
    categorySelectionState: MutableState<String>,
    sourceListState: State<List<String>>,
    sourceSelectionState: MutableState<String>,
    hiddenKeysState: State<Set<String>>,
    channelListState: State<List<String>>,
    channelSelectionState: MutableState<String>,
) {
    val groups = categoryListState.value
    if (groups.isEmpty()) {
        categorySelectionState.value = ""
    } else if (!groups.contains(categorySelectionState.value)) {
        categorySelectionState.value = groups.first()
        onChannelChanged(categorySelectionState.value)
    }

    val sources = sourceListState.value
    if (sources.isEmpty()) {
        sourceSelectionState.value = ""
    } else if (!sources.contains(sourceSelectionState.value)) {
        // A stale source, or one hidden under its normalizeKey form, falls back to "All
        // Channels". "All Channels" itself is exempt from the hidden check.
        sourceSelectionState.value = "All Channels"
    } else if (sourceSelectionState.value != "All Channels" &&
        hiddenKeysState.value.contains(normalizeKey(sourceSelectionState.value))
    ) {
        // Example: sources All Channels and News, selection News, and hiddenKeys holding
        // normalizeKey of News. The selection becomes All Channels.
        sourceSelectionState.value = "All Channels"
    }

    val channels = channelListState.value
    if (channels.isEmpty()) {
        channelSelectionState.value = ""
    } else if (!channels.contains(channelSelectionState.value)) {
        channelSelectionState.value = "All Channels"
    }
}
