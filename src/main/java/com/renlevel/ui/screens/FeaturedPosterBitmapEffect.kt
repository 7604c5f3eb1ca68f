/*
 * Renders a loaded poster drawable into a 192 by 108 ARGB_8888 bitmap and writes it to shared
 * Compose state, as a suspend block meant for an effect.
 */
package com.renlevel.ui.screens

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.core.graphics.drawable.toBitmap
import coil.compose.AsyncImagePainter
import kotlinx.coroutines.CoroutineScope

internal class FeaturedPosterBitmapEffect(
    private val success: AsyncImagePainter.State.Success,
    private val state: MutableState<Bitmap?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The size is fixed no matter how large the drawable is.
        val bitmap = success.result
            .drawable
            .toBitmap(192, 108, Bitmap.Config.ARGB_8888)

        state.value = bitmap
    }
}
