/*
 * Renders one page of a featured carousel for the movie at a given index. It turns the movie into
 * display strings, a meta line and an image URL, then hands them to FeaturedCarouselEffect, run in
 * a LaunchedEffect, and to FeaturedCarouselBoxContent, drawn in a full-size BoxWithConstraints. A
 * bitmap state remembered per image URL is passed to both and feeds rememberDominantColor, whose
 * colour goes back into the effect.
 */
package com.renlevel.ui.screens

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.tv.material3.CarouselState
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.components.rememberDominantColor
import com.renlevel.ui.screens.moviedetails.normalizeGenres
import com.renlevel.ui.util.ImageUrl

internal class FeaturedCarouselItemContent(
    private val items: List<MovieDto>,
    private val carouselState: CarouselState,
    private val onItemSelected: (Int) -> Unit,
    private val visibleState: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
    private val onMovieClick: (MovieDto) -> Unit
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, index: Int) {
        // An index outside items renders nothing instead of throwing.
        val item = items.getOrNull(index) ?: return
        val title = item.title?.takeIf { it.isNotBlank() } ?: "Featured content"
        // A null or blank title or plot falls back to the same placeholder text.
        val description = item.plot?.takeIf { it.isNotBlank() } ?: "Featured content"
        val logoUrl = ImageUrl.resolve(item.title_logo)
        // Null entries are dropped and a null list becomes empty, so normalizeGenres always gets a
        // list.
        val categories = item.categories?.mapNotNull { it?.toString() }.orEmpty()
        // Year, running time and up to two genres, joined with bullets; null when nothing is known
        val metaLine = buildString {
            val year = (item.year ?: "").trim().takeIf { it.isNotBlank() }
            // For example a length of " 112 " becomes "112 mins"; a blank or null length is left
            // out.
            val length = item.length?.trim()?.takeIf { it.isNotBlank() }?.let { "$it mins" }
            val genres = normalizeGenres(categories).take(2).joinToString(" \u2022 ").takeIf { it.isNotBlank() }
            // Year "2019", no length and genres Drama and Crime give "2019 • Drama • Crime".
            listOfNotNull(year, length, genres).forEachIndexed { position, part ->
                if (position > 0) {
                    append(" \u2022 ")
                }
                append(part)
            }
        }.takeIf { it.isNotBlank() }
        // Takes the first non-blank resolved URL in the order cover, thumbnail, stills, or an
        // empty string when none resolves.
        val imageUrl = listOf(item.cover, item.thumbnail, item.stills)
            .map { ImageUrl.resolve(it) ?: "" }
            .firstOrNull { it.isNotBlank() }
            .orEmpty()
        // Keyed on imageUrl, so a new URL starts again with a null bitmap.
        var bitmapState = remember(imageUrl) { mutableStateOf<Bitmap?>(null) }
        val focusColor = rememberDominantColor(imageUrl, bitmapState.value)
        // A change in any of these keys cancels the running effect and starts it again with the
        // current values.
        LaunchedEffect(visibleState.value, index, carouselState.activeItemIndex, focusColor, bitmapState.value) {
            FeaturedCarouselEffect(
                index = index,
                carouselState = carouselState,
                onItemSelected = onItemSelected,
                focusColor = focusColor,
                visibleState = visibleState,
                bitmapState = bitmapState
            )
        }
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            FeaturedCarouselBoxContent(
                items = items,
                carouselState = carouselState,
                imageUrl = imageUrl,
                item = item,
                bitmapState = bitmapState,
                title = title,
                logoUrl = logoUrl,
                metaLine = metaLine,
                description = description,
                focusRequester = focusRequester,
                onMovieClick = onMovieClick,
                visibleState = visibleState
            )(boxScope = this)
        }
    }
}
