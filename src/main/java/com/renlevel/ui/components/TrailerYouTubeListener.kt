/*
 * Connects YouTube player callbacks to the Compose state shared with TrailerPreviewOverlay. When
 * the player is ready it publishes the view and player, unmutes, and loads the video from second
 * 0. Each state change sets the shared flag to true only while PLAYING. Each time update stores
 * the second and forwards it to onProgress.
 */
package com.renlevel.ui.components

import androidx.compose.runtime.MutableState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

internal class TrailerYouTubeListener(
    private val playerView: YouTubePlayerView,
    private val videoId: String,
    private val playerViewState: MutableState<YouTubePlayerView?>,
    private val playerState: MutableState<YouTubePlayer?>,
    private val isPlayingState: MutableState<Boolean>,
    private val onProgress: (Float) -> Unit,
    private val currentSecondState: MutableState<Float>,
) : AbstractYouTubePlayerListener() {

    /**
     * The player calls this repeatedly during playback, and the value is in seconds.
     */
    override fun onCurrentSecond(youtubePlayerInstance: YouTubePlayer, second: Float) {
        currentSecondState.value = second
        onProgress(second)
    }

    override fun onReady(youtubePlayerInstance: YouTubePlayer) {
        playerViewState.value = playerView
        playerState.value = youtubePlayerInstance
        youtubePlayerInstance.unMute()
        youtubePlayerInstance.loadVideo(videoId, 0f)
    }

    override fun onStateChange(youtubePlayerInstance: YouTubePlayer, state: PlayerConstants.PlayerState) {
        // Buffering, ended and every other state report false, which brings the still image back
        // over the player.
        isPlayingState.value = state == PlayerConstants.PlayerState.PLAYING
        // The preview must keep playing; resume whenever the player pauses.
        if (state == PlayerConstants.PlayerState.PAUSED) {
            youtubePlayerInstance.play()
        }
    }
}
