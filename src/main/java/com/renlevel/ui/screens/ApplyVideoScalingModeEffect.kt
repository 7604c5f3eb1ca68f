/*
 * Keeps the player's video scaling mode matched to the chosen aspect mode, and reapplies it
 * whenever either one changes.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.media3.exoplayer.ExoPlayer

@Composable
internal fun ApplyVideoScalingModeEffect(player: ExoPlayer, aspectMode: TelevisionPlayerAspectMode) {
    LaunchedEffect(player, aspectMode) {
        player.videoScalingMode = aspectMode.scalingMode
    }
}
