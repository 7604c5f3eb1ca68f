package com.renlevel.ui.screens.player

import androidx.compose.runtime.State
import androidx.media3.common.PlaybackParameters
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope

/**
 * Applies the current playback speed to the player. Any failure is swallowed.
 */
internal suspend fun applyPlaybackSpeed(
    scope: CoroutineScope,
    player: ExoPlayer,
    playbackSpeed: State<Float>,
) {
    // A speed of zero or below makes PlaybackParameters throw; runCatching keeps that from the
    // caller.
    runCatching {
        player.setPlaybackParameters(PlaybackParameters(playbackSpeed.value))
    }
}
