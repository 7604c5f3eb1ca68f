/*
 * Supplies the loading slot for a Coil SubcomposeAsyncImage, showing a fixed-size shimmer while
 * the thumbnail loads.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.renlevel.ui.components.ShimmerBox

/**
 * The Loading state is ignored, and the size is fixed at 200 by 112dp whatever the image's final
 * size.
 */
internal val MoreVideosLoadingPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    ShimmerBox(
        width = 200.dp,
        height = 112.dp,
        cornerRadius = 8.dp
    )
}
