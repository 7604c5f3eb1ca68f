/*
 * Seeks the given player to positionMs and does nothing else.
 */
package com.renlevel.ui.screens.player

import androidx.media3.exoplayer.ExoPlayer

internal suspend fun tryApplyPendingOnlineSubtitle(player: ExoPlayer, positionMs: Long) {
    player.seekTo(positionMs)
}
