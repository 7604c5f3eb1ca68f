package com.renlevel.ui.screens

import androidx.media3.common.C
import androidx.media3.ui.AspectRatioFrameLayout

/**
 * Aspect choices of the live TV player: the PlayerView resize mode and the matching video scaling
 * mode. The screen cycles through them in this order.
 */
enum class TelevisionPlayerAspectMode(val resizeMode: Int, val scalingMode: Int) {
    Fit(AspectRatioFrameLayout.RESIZE_MODE_FIT, C.VIDEO_SCALING_MODE_SCALE_TO_FIT),
    Fill(AspectRatioFrameLayout.RESIZE_MODE_FILL, C.VIDEO_SCALING_MODE_SCALE_TO_FIT),
    Zoom(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING),
}
