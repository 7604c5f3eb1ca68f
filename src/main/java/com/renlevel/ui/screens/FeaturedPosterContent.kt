/*
 * Draws a successfully loaded featured poster and keeps a small bitmap copy of it in shared state.
 * Each composition remembers a FeaturedPosterBitmapEffect and launches it keyed on the loaded
 * drawable, so the copy is rebuilt whenever the image changes. The poster itself is drawn from the
 * painter at full size.
 */
package com.renlevel.ui.screens

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.renlevel.data.model.MovieDto

internal class FeaturedPosterContent(
    private val bitmapState: MutableState<Bitmap?>,
    private val movie: MovieDto
) {

    @Composable
    operator fun invoke(
        scope: SubcomposeAsyncImageScope,
        success: AsyncImagePainter.State.Success
    ) {
        val sizedDrawable = success.result.drawable

        // Keyed on the state and the success result, so recomposition reuses one effect object and
        // builds a new one only when either key changes.
        val effect = remember(bitmapState, success) {
            FeaturedPosterBitmapEffect(
                success = success,
                state = bitmapState
            )
        }

        // Re-render the small bitmap whenever the loaded drawable changes
        LaunchedEffect(sizedDrawable, effect)

        // FillBounds stretches the painter to the full size without keeping its aspect ratio; the
        // movie title serves as the accessibility description.
        Image(
            painter = success.painter,
            contentDescription = movie.title,
            modifier = Modifier.fillMaxSize(),
            alignment = Alignment.TopEnd,
            contentScale = ContentScale.FillBounds
        )
    }
}
