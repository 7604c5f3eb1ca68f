package com.renlevel.ui.screens

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.CarouselState

/**
 * Feature: Background Color Effect.
 * Responsibilities:
 * - Notifies any parent accent-top overlay with this slide's [color] when the slide is selected,
 *   is the carousel's active item and already has a captured bitmap.
 */
class SeriesHeroColorEffect(
    private val itemIndex: Int,
    private val carouselState: CarouselState,
    private val onColorExtracted: ((Color) -> Unit)?,
    private val color: Color,
    private val isSelected: MutableState<Boolean>,
    private val bitmapState: MutableState<Bitmap?>
) {
    /**
     * Does nothing when onColorExtracted is null or any guard fails; each call that passes reports
     * the color again.
     */
    operator fun invoke() {
        // isSelected is the owner guard; the slide must also be the active carousel item.
        if (isSelected.value) {
            // A null bitmap means the image has not loaded, so its color is not reported yet.
            if (itemIndex == carouselState.activeItemIndex && bitmapState.value != null) {
                onColorExtracted?.invoke(color)
            }
        }
    }
}
