/*
 * A listener that starts the trailer muted once the player is ready and mirrors whether it is
 * playing into a Compose state.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.runtime.MutableState

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

class TrailerPlayerListener(
    private val playingState: MutableState<Boolean>,
    private val videoId: String,
) : AbstractYouTubePlayerListener() {

    override fun onReady(youTubePlayer: YouTubePlayer) {
        youTubePlayer.mute()
        youTubePlayer.loadVideo(videoId, 0f)
    }

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
        // The state is true only for PLAYING. Buffering, paused, ended and all other states set it
        // to false.
        playingState.value = state == PlayerConstants.PlayerState.PLAYING
        // A pause triggers play again, so the trailer keeps running.
        if (state == PlayerConstants.PlayerState.PAUSED) {
            youTubePlayer.play() // re-resume if paused
        }
    }
}
