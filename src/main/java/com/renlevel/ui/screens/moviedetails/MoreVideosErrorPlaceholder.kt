/*
 * Supplies the error slot for a Coil SubcomposeAsyncImage in the more-videos list. It draws a dark
 * rounded box with a centred play glyph.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/**
 * The Error state is ignored, so every failure cause looks the same. The 112dp height and 8dp
 * corners match MoreVideosLoadingPlaceholder, which keeps the card the same height when loading
 * turns into an error. Width differs, though: this box fills the available width, while the
 * shimmer is a fixed 200dp.
 */
internal val MoreVideosErrorPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(112.dp)
            .background(
                color = Color(0xFF1A1D24),
                shape = RoundedCornerShape(8.dp)
            ),
        contentAlignment = Alignment.Center,
    ) {
        // A text glyph is used here, so the placeholder needs no image load of its own.
        Text(
            text = "▶",
            color = Color(0xFF8B95A5),
            fontSize = 24.sp
        )
    }
}
