/*
 * Draws a full-screen backdrop for an AI search entry with a slow zoom. When a URL is first
 * composed, a flag turns on and the scale animates from 1.0 to 1.08 over eight seconds. The image
 * is requested at 1280x720 and cropped to fill. If the entry has neither a backdrop list nor its
 * own backdrop, the image is blurred.
 */
package com.renlevel.ui.screens.home

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.renlevel.data.remote.repository.AiSearchEntry

internal class SearchBackdropContent(
    private val backdrops: List<String>,
    private val entry: AiSearchEntry,
) {
    @Composable
    operator fun invoke(imageUrl: String?) {
        // A null URL draws nothing.
        imageUrl?.let { url ->
            val loaded = remember(url) { mutableStateOf(false) }
            LaunchedEffect(url) { loaded.value = true }
            val zoom by
                animateFloatAsState(
                    targetValue = if (loaded.value) 1.08f else 1.0f,
                    animationSpec = tween(8_000),
                    label = "aiBackdropZoom",
                )
            AsyncImage(
                model = cachedImageRequest(url, width = 1280, height = 720),
                contentDescription = null,
                modifier =
                    Modifier
                        .fillMaxSize()
                        .then(
                            if (backdrops.isEmpty() && entry.title.backdrop == null) {
                                Modifier.blur(22.dp)
                            } else {
                                Modifier
                            },
                        ).graphicsLayer { scaleX = zoom; scaleY = zoom },
                contentScale = ContentScale.Crop,
            )
        }
    }
}
