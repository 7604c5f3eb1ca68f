/*
 * Copies the URI of the player's current media item into currentUrl as a string, or null when
 * there is none.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.MutableState
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

internal class PlayerListener(
    private val currentUrl: MutableState<String?>,
    private val player: ExoPlayer,
) : Player.Listener {

    override fun onMediaItemTransition(item: MediaItem?, reason: Int) {
        currentUrl.value = item?.localConfiguration?.uri?.toString()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // When the player reaches READY, the URL is read again from the player. It is written only
        // when it differs, which avoids needless state changes.
        if (playbackState == Player.STATE_READY) {
            val url = player.currentMediaItem?.localConfiguration?.uri?.toString()
            if (url != currentUrl.value) currentUrl.value = url
        }
    }
}
