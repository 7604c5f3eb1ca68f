/*
 * Passes a banner's colour to onColor only while the banner is visible, its bitmap is loaded, and
 * it is the carousel's active item.
 */
package com.renlevel.ui.screens

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.CarouselState

@Composable
private fun reportFocusedBannerColor(
    index: Int,
    carouselState: CarouselState,
    onColor: ((Color) -> Unit)?,
    color: Color,
    visible: MutableState<Boolean>,
    bitmap: MutableState<Bitmap?>,
) {
    // Changing any key restarts the effect and re-runs the check. A reload of the bitmap can
    // therefore report the same colour again.
    LaunchedEffect(visible.value, bitmap.value, carouselState.activeItemIndex) {
        if (visible.value) {
            if (index == carouselState.activeItemIndex && bitmap.value != null) {
                onColor?.invoke(color)
            }
        }
    }
}
