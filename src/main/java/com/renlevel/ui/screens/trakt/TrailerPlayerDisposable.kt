package com.renlevel.ui.screens.trakt

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

/** On disposal, removes the player view's lifecycle observer and releases the
 *  player, ignoring any failure. */
class TrailerPlayerDisposable(
    scope: DisposableEffectScope,
    private val lifecycleOwner: LifecycleOwner,
    private val playerView: YouTubePlayerView,
) : DisposableEffectResult {
    override fun dispose() {
        // The observer is removed before release. If removal throws, release is skipped, and every
        // exception is swallowed.
        runCatching {
            lifecycleOwner.lifecycle.removeObserver(playerView)
            playerView.release()
        }
    }
}
