/*
 * Stores the aspect mode's ordinal in settings and sets the player's video scaling mode to match
 * it.
 */
package com.renlevel.ui.screens.player

import androidx.media3.exoplayer.ExoPlayer

internal fun applyAspectMode(
    settings: PlayerSettingsState,
    aspectMode: ExoPlayerAspectMode,
    player: ExoPlayer
) {
    settings.aspect.intValue = aspectMode.ordinal
    player.videoScalingMode = aspectMode.mediaMode
}
