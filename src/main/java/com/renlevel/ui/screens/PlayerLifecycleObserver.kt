/*
 * Ties a media player to an Android lifecycle. On start it marks the screen active. On stop it
 * marks the screen inactive, pauses playback, clears both the playing and paused flags through the
 * callbacks, and logs the channel and source that were playing. Every other lifecycle event is
 * ignored.
 */
package com.renlevel.ui.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Player
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionChannelSource

class PlayerLifecycleObserver(
    val player: Player,
    val onPlayingStateChanged: (Boolean) -> Unit,
    val onPausedStateChanged: (Boolean) -> Unit,
    val isActiveState: MutableState<Boolean>,
    val channelState: State<TelevisionChannel?>,
    val sourceState: State<TelevisionChannelSource?>
) : LifecycleEventObserver {
    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        when (event.ordinal) {
            // Lifecycle.Event.ON_START
            1 -> {
                isActiveState.value = true
            }
            // Lifecycle.Event.ON_STOP
            4 -> {
                isActiveState.value = false
                player.playWhenReady = false
                player.pause()
                onPlayingStateChanged(false)
                // Both callbacks get false, so after a stop the caller sees the player as neither
                // playing nor paused.
                onPausedStateChanged(false)
                Log.d(
                    "TelevisionPlayback",
                    "pauseForBackground channel=${(channelState.value)?.title} url=${(sourceState.value)?.playbackUrl}"
                )
            }
        }
    }
}
