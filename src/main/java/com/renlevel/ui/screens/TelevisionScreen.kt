package com.renlevel.ui.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionChannelSource
import com.renlevel.ui.screens.player.OptimizedPlayerFactory
import com.renlevel.viewModels.TelevisionViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the selected source into the player, or stops and empties the player when the channel or
 * source is missing.
 */
private fun prepareTelevisionPlayback(
    scope: CoroutineScope,
    channel: TelevisionChannel?,
    source: TelevisionChannelSource?,
    onPreparing: (Boolean) -> Unit,
    onStalled: (Boolean) -> Unit,
    onChannelCleared: (TelevisionChannel?) -> Unit,
    player: Player,
    onStopped: (Boolean) -> Unit,
    retryCount: MutableState<Int>,
    playWhenReady: MutableState<Boolean>
) {
    // A missing channel and a missing source reset the player and the UI flags the same way.
    if (channel == null) {
        player.stop()
        player.clearMediaItems()
        onPreparing(false)
        onStopped(false)
        onStalled(false)
        onChannelCleared(null)
        return
    }
    if (source == null) {
        player.stop()
        player.clearMediaItems()
        onPreparing(false)
        onStopped(false)
        onStalled(false)
        onChannelCleared(null)
        return
    }
    // A new stream starts with the full retry budget.
    retryCount.value = 0
    onPreparing(true)
    onStalled(false)
    onChannelCleared(null)
    Log.d("TelevisionPlayback", "prepare channel=${channel.title} tvgId=${channel.tvgId} url=${source.playbackUrl}")
    player.setMediaItem(OptimizedPlayerFactory.buildMediaItem(source.playbackUrl, channel.title))
    player.prepare()
    // Playback begins only if the current playWhenReady value allows it.
    player.playWhenReady = playWhenReady.value
}

private fun ensureTelevisionEpg(model: TelevisionViewModel) {
    model.ensureEpgLoaded()
}
