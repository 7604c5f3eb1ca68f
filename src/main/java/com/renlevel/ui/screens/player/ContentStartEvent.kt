package com.renlevel.ui.screens.player

/**
 * Fired when playback starts for a piece of content.
 */
data class ContentStartEvent(
    val movieId: String,
    val movieTitle: String,
    val fileId: String,
    val fileName: String,
    val contentType: String,
)
