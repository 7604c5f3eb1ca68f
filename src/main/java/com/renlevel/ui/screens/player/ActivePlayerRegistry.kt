package com.renlevel.ui.screens.player

import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer

/** Holds a reference to the currently playing ExoPlayer. */
@UnstableApi
object ActivePlayerRegistry {
    /**
     * Volatile so a player set on one thread is seen by readers on another.
     */
    @Volatile
    var activePlayer: ExoPlayer? = null
}
