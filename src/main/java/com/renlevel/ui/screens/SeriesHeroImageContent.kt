package com.renlevel.ui.screens

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.core.graphics.drawable.toBitmap
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.renlevel.data.model.MovieDto

/**
 * Feature: Successful Image Content Scope.
 * Responsibilities:
 * - Stores a 192x108 bitmap of the loaded image in [bitmapState].
 * - Draws the image filling its bounds, aligned to Alignment.TopEnd.
 */
class SeriesHeroImageContent(
    private val bitmapState: MutableState<Bitmap?>,
    private val movie: MovieDto,
) {

    @Composable
    operator fun SubcomposeAsyncImageScope.invoke(state: AsyncImagePainter.State.Success) {
        // Capture the bitmap once per loaded drawable rather than on every recomposition.
        LaunchedEffect(state.result.drawable) {
            // Scales to a fixed 192x108 whatever the source size; ARGB_8888 uses 4 bytes per
            // pixel, so 192*108*4 = 82944 bytes.
            bitmapState.value = state.result.drawable.toBitmap(192, 108, Bitmap.Config.ARGB_8888)
        }

        // FillBounds stretches the image to its bounds without keeping its aspect ratio.
        Image(
            painter = state.painter,
            contentDescription = movie.title,
            modifier = Modifier.fillMaxSize(),
            alignment = Alignment.TopEnd,
            contentScale = ContentScale.FillBounds,
        )
    }
}
