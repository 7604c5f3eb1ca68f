/*
 * Compose effect cleanup that detaches a player listener from its player when the effect is
 * disposed.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

private class PlayerListenerDisposable(private val player: ExoPlayer, private val listener: PlayerListener) : DisposableEffectResult {
    override fun dispose() {
        player.removeListener(listener)
    }
}
