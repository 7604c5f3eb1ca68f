/*
 * Shows the selected gallery image full screen on a black backdrop while the shared nullable state
 * holds an image. The back action and a tap anywhere both close it the same way, by writing null
 * to that state.
 */
package com.renlevel.ui.screens.home

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import com.renlevel.data.remote.repository.AiSearchEntry

@Composable
private fun FullScreenGalleryOverlay(
    selectedImage: MutableState<String?>,
    entry: AiSearchEntry
) {
    BackHandler { selectedImage.value = null }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .clickable { selectedImage.value = null },
        contentAlignment = Alignment.Center
    ) {
        // The request asks for 1920 by 1080, and ContentScale.Fit shows the whole image inside the
        // screen, leaving black bars instead of cropping.
        AsyncImage(
            model = cachedImageRequest(selectedImage.value, 1920, 1080),
            contentDescription = "Full-screen gallery image for ${entry.title.title}",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit
        )
    }
}
