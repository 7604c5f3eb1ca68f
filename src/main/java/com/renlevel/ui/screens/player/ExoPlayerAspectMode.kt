package com.renlevel.ui.screens.player

import androidx.media3.common.C
import androidx.media3.ui.AspectRatioFrameLayout

/**
 * The player's aspect ratio choices: the PlayerView resize mode and the matching video scaling mode.
 */
enum class ExoPlayerAspectMode(val label: String, val resizeMode: Int, val mediaMode: Int) {
    Fit("Fit", AspectRatioFrameLayout.RESIZE_MODE_FIT, C.VIDEO_SCALING_MODE_SCALE_TO_FIT),
    Fill("Stretch", AspectRatioFrameLayout.RESIZE_MODE_FILL, C.VIDEO_SCALING_MODE_SCALE_TO_FIT),
    Zoom("Zoom", AspectRatioFrameLayout.RESIZE_MODE_ZOOM, C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING),
}

/** A quality change made by the player's automatic track selection. */
data class PlayerAutoQualityEvent(val label: String)
