package com.renlevel.ui.screens.series

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * The BoxScope receiver means Content can only be called inside a Box.
 */
object EmptyCarouselContent {
    // Carousel content that draws nothing.
    @Composable
    fun BoxScope.Content() {
    }
}
