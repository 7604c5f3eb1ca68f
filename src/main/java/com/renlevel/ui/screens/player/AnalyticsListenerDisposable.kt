/*
 * Compose effect cleanup that unregisters the given analytics listener from its player when the
 * effect leaves composition.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

private class AnalyticsListenerDisposable(private val player: ExoPlayer, private val listener: PlayerAnalyticsListener) : DisposableEffectResult {
    override fun dispose() {
        player.removeAnalyticsListener(listener)
    }
}
