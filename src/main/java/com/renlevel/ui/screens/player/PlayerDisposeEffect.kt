/*
 * Full teardown for a player effect. It resets the shared UI flags and drops the keep-screen-on
 * hints. It then unhooks the listener, clears the global registry entry and finally stops and
 * releases the player.
 */
package com.renlevel.ui.screens.player

import android.app.Activity
import android.util.Log
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

private class PlayerDisposeEffect(
    private val activity: Activity?,
    private val player: ExoPlayer,
    private val listener: PlayerListener,
    scope: DisposableEffectScope,
    private val playerRef: MutableState<ExoPlayer?>,
    private val isBuffering: MutableState<Boolean>,
    private val isSeeking: MutableState<Boolean>,
    private val isPrepared: MutableState<Boolean>,
    private val playerViewState: MutableState<PlayerView?>,
    private val isFullscreen: MutableState<Boolean>
) : DisposableEffectResult {
    override fun dispose() {
        // The shared states are reset first, so anything still reading them sees no player and no
        // buffering, seeking or prepared flags.
        playerRef.value = null
        isBuffering.value = false
        isSeeking.value = false
        isPrepared.value = false
        playerViewState.value?.keepScreenOn = false
        isFullscreen.value = false
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The listener is removed before release, so teardown does not trigger callbacks into
        // composable state.
        player.removeListener(listener)
        // Only clear the registry if it still points at this player.
        if (ActivePlayerRegistry.activePlayer === player) {
            ActivePlayerRegistry.activePlayer = null
            Log.d("ActivePlayerRegistry", "unregistered player")
        }
        // Any exception from stop, clear or release is swallowed, so dispose always returns
        // normally. If an earlier step throws, the later steps in the block do not run.
        runCatching {
            player.stop()
            player.clearMediaItems()
            player.release()
        }
    }
}
