/*
 * Writes a debug log line describing the EPG match for the selected channel each time the
 * selection changes.
 */
package com.renlevel.ui.screens

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionEpgLookupResult
import com.renlevel.viewModels.TelevisionUiState

@Composable
internal fun SelectedChannelEpgLogEffect(
    uiState: TelevisionUiState,
    selectedChannel: State<TelevisionChannel?>,
    lookup: State<TelevisionEpgLookupResult>
) {
    LaunchedEffect(selectedChannel.value) {
        // Nothing is logged while no channel is selected.
        val channel = selectedChannel.value ?: return@LaunchedEffect
        // uiState and lookup are read here but are not keys, so a later EPG load for the same
        // channel logs nothing new. "matched" is true when the lookup holds an epg entry.
        Log.d(
            "TelevisionEpg",
            "lookup channelTitle=${channel.title} tvgId=${channel.tvgId} epgSize=${uiState.epg.size}" +
                " matched=${lookup.value.epg != null} matchedBy=${lookup.value.matchedBy}" +
                " current=${lookup.value.epg?.current?.title} next=${lookup.value.epg?.next?.title}"
        )
    }
}
