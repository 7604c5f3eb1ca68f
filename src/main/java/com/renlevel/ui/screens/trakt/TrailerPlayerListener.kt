package com.renlevel.ui.screens.trakt

import androidx.compose.runtime.MutableState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

/** Muted-autoplay player listener for the trailer header.
 *
 *  onReady: mutes the player and loads the video at t=0.
 *
 *  onStateChange: drives the observable playing flag and immediately resumes
 *  playback after a PAUSED signal.
 */
class TrailerPlayerListener(
    private val isPlaying: MutableState<Boolean>,
    private val videoId: String,
) : AbstractYouTubePlayerListener() {

    override fun onReady(youTubePlayer: YouTubePlayer) {
        // Muted before the load so the trailer starts silent.
        youTubePlayer.mute()
        youTubePlayer.loadVideo(videoId, 0f)
    }

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
        // Every state other than PLAYING, including BUFFERING and ENDED, clears the flag.
        isPlaying.value = state == PlayerConstants.PlayerState.PLAYING
        // A pause is undone at once, so the trailer cannot stay paused. ENDED is not resumed here.
        if (state == PlayerConstants.PlayerState.PAUSED) {
            // Resume immediately whenever playback pauses.
            youTubePlayer.play()
        }
    }
}
