/*
 * A Compose disposal result for the trailer player. On dispose it detaches the player view from
 * the lifecycle owner, releases it, and logs both steps.
 */
package com.renlevel.ui.screens.moviedetails

import android.util.Log

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

class TrailerPlayerDisposable(
    scope: DisposableEffectScope,
    private val lifecycleOwner: LifecycleOwner,
    private val playerView: YouTubePlayerView,
) : DisposableEffectResult {
    override fun dispose() {
        Log.d("MovieDetails", "Disposing trailerPlayerView: releasing player and removing observer")
        // Failures while releasing are swallowed.
        runCatching {
            // The view is removed from the lifecycle before release. If either step throws, the
            // success log is skipped.
            lifecycleOwner.lifecycle.removeObserver(playerView)
            playerView.release()
            Log.d("MovieDetails", "trailerPlayerView released successfully")
        }
    }
}
