package com.renlevel.ui.screens

import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionChannelSource
import com.renlevel.viewModels.TelevisionUiState

/** Resolves the source to play for the currently selected channel. */
internal class ChannelSourceResolver(
    private val channelState: State<TelevisionChannel?>,
    private val channelKeyMapState: State<Map<String, Int>>,
    private val sourceKeyState: MutableState<String>,
    private val sourceCache: SnapshotStateMap<String, String>,
    private val focusMemory: TelevisionFocusMemory,
    private val uiState: TelevisionUiState,
    private val selectedSourceState: MutableState<TelevisionChannelSource?>,
    private val selectedChannelKeyState: MutableState<String?>,
    // Every case resolves the source the same way.
    caseIndex: Int
) : () -> TelevisionChannelSource? {
    /**
     * Returns null while no channel is selected. Otherwise it tries, in order: a direct resolution
     * for mapped channels, then the remembered selection, then a fresh resolution.
     */
    override fun invoke(): TelevisionChannelSource? {
        val channel = channelState.value ?: return null
        // A channel present in the map tries a direct resolution first and falls through when it finds nothing.
        channelKeyMapState.value[channel.channelKey]?.let {
            resolveChannelSource(sourceCache, focusMemory, uiState, channel, sourceKeyState.value)?.let { source -> return source }
        }
        // The remembered source is reused only when both its source key and its channel key still
        // match. A selection made on another channel or source is never returned.
        val selectedSource = selectedSourceState.value.takeIf {
            it?.sourceKey == sourceKeyState.value && channel.channelKey == selectedChannelKeyState.value
        }
        // Unmapped channels, and stale or absent selections, resolve from the cache and focus
        // memory.
        return selectedSource ?: resolveChannelSource(sourceCache, focusMemory, uiState, channel, sourceKeyState.value)
    }
}
