/*
 * Tears down a preview player when its Compose effect is disposed. It detaches the listener and
 * clears the shared active-player registry only if that still points at this same player, then
 * stops, empties and releases it.
 */
package com.renlevel.ui.screens

import android.util.Log
import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.renlevel.ui.screens.player.ActivePlayerRegistry

class PlayerDisposable(
    private val player: Player,
    private val listener: TelevisionPreviewPlayerListener
) : DisposableEffectResult {
    override fun dispose() {
        player.removeListener(listener)
        if (player is ExoPlayer && ActivePlayerRegistry.activePlayer === player) {
            ActivePlayerRegistry.activePlayer = null
            Log.d("ActivePlayerRegistry", "unregistered player")
        }
        player.stop()
        player.clearMediaItems()
        player.release()
    }
}
