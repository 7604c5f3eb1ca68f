/*
 * Draws a 220 dp series backdrop that Coil loads from the TMDB image service. If there is no image
 * URL, it draws a flat dark fill instead. A vertical gradient is laid over either one so the
 * backdrop fades into a darker color toward the bottom.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.renlevel.data.contentrequest.TmdbTvItem

@Composable
internal fun LazyItemScope.TmdbSeriesDetailBackdrop(item: TmdbTvItem) {
    // Uses the backdrop path first and falls back to the poster path.
    val path = item.backdropPath ?: item.posterPath
    // The path is added straight after the size segment with no separator. For example, "/abc.jpg"
    // gives ".../t/p/w1280/abc.jpg".
    val url = path?.let { "https://image.tmdb.org/t/p/w1280$it" }
        ?: item.posterPath?.let { "https://image.tmdb.org/t/p/w342$it" }
    Box(Modifier.fillMaxWidth().height(220.dp), contentAlignment = Alignment.TopStart) {
        // A null or blank URL shows the solid fill and starts no image load.
        if (url != null && url.isNotBlank()) {
            AsyncImage(
                model = url,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else Box(Modifier.fillMaxSize().background(Color(0xFF1E2A3A)))
        // This is drawn after the image, so it sits on top. It is fully transparent above 100 px
        // and darkens toward the bottom edge.
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(listOf(Color.Transparent, Color(0xFF131B26)), startY = 100f)
                )
        )
    }
}
