/*
 * Draws a Coil image that has loaded, cropped to fill its bounds, with the movie title as its
 * description. While isFocused(loadingVisible) is true, it also copies the loaded drawable into
 * bitmapState as a Bitmap.
 */
package com.renlevel.ui.screens.home

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.core.graphics.drawable.toBitmap
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.renlevel.data.model.MovieDto

@Composable
fun SubcomposeAsyncImageScope.SuccessImageContent(
    success: AsyncImagePainter.State.Success,
    bitmapState: MutableState<Bitmap?>,
    movie: MovieDto,
    loadingVisible: MutableState<Boolean>
) {


    // Extract the bitmap from the loaded drawable.
    if(isFocused(loadingVisible)) {
        // Keyed on the drawable so the conversion reruns only when a new image arrives, not on
        // every recomposition.
        LaunchedEffect(success.result.drawable) {
            bitmapState.value = success.result.drawable.toBitmap()
        }
    }

    Image(
        painter = success.painter,
        contentDescription = movie.title,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Crop
    )
}
