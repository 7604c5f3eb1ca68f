/*
 * Draws one hero carousel slide for the movie at a given index. The slide is a rounded, clickable
 * panel with a blurred image backdrop, a text column (logo or title, a year and genre line, the
 * plot, a Watch Now button) and a cropped image on the right. Display strings come from MovieDto
 * fields with fallbacks, and one image URL is chosen from several candidate fields. A dominant
 * colour taken from that image is pushed to the PosterAmbientLocal setter only while this slide is
 * active and the carousel is visible. All sizes come from the BoxWithConstraints bounds, so the
 * layout scales with the space it is given.
 */
package com.renlevel.ui.screens

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.coerceAtMost
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.CarouselState
import coil.compose.AsyncImage
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.components.PosterAmbientLocal
import com.renlevel.ui.components.rememberDominantColor
import com.renlevel.ui.screens.moviedetails.normalizeGenres
import com.renlevel.ui.util.ImageUrl

/**
 * Both the panel and the button report a click through onItemClick with the same movie, so callers
 * handle a single event.
 */
@Composable
private fun AnimatedContentScope.HeroCarouselItem(
    index: Int,
    movies: List<MovieDto>,
    carouselState: CarouselState,
    visibleCarouselState: MutableState<Boolean>,
    onItemClick: (MovieDto) -> Unit,
) {
    // An index outside the list draws nothing instead of throwing.
    val movie = movies.getOrNull(index) ?: return
    // A blank title and a blank plot both fall back to the same fixed text, so neither text slot
    // is ever empty.
    val title = movie.title.orEmpty().ifBlank { "Featured series" }
    val plot = movie.plot.orEmpty().ifBlank { "Featured series" }
    val logo = ImageUrl.normalizeUrl(movie.title_logo)
    // Null entries are dropped and the rest are turned into strings before genre normalization.
    val categories = movie.categories.orEmpty().filterNotNull().map { it.toString() }
    // Surrounding spaces are trimmed, and a blank year becomes null so it is left out of the meta
    // line.
    val year = movie.year.orEmpty().trim().ifBlank { null }
    // At most two normalized genres are kept, joined by a bullet.
    val genres = normalizeGenres(categories).take(2).joinToString(" • ")
    // With year "2021" and genres "Drama • Crime" this gives "2021 • Drama • Crime". With neither
    // value it is null, and the meta Text and its spacer are skipped.
    val heroMeta = listOfNotNull(
        year,
        genres.ifBlank { null },
    ).joinToString(" • ").ifBlank { null }
    // Candidates are tried in the order cover, thumbnail, stills. Any that normalizeUrl maps to
    // null or blank is skipped, and if none is left the URL is the empty string.
    val imageUrl = listOf(movie.cover, movie.thumbnail, movie.stills)
        .mapNotNull { ImageUrl.normalizeUrl(it) }
        .firstOrNull { it.isNotBlank() }
        .orEmpty()
    // The state is keyed on imageUrl, so a new URL starts again from a null bitmap.
    val bitmapHolder = remember(imageUrl) { mutableStateOf<Bitmap?>(null) }
    val setAmbient = PosterAmbientLocal.current
    val dominant = rememberDominantColor(imageUrl, bitmapHolder.value)
    // The effect runs again when visibility, the active index, the colour or the bitmap changes.
    // Only the active slide of a visible carousel pushes its colour, so neighbouring slides cannot
    // overwrite the ambient.
    LaunchedEffect(visibleCarouselState.value, index, carouselState.activeItemIndex, dominant, bitmapHolder.value) {
        if (visibleCarouselState.value && index == carouselState.activeItemIndex) {
            setAmbient(dominant)
        }
    }
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // The height is a 16:9 ratio of the width, capped at 62% of the height. At 1280×720dp that
        // is min(720, 446.4) = 446.4dp. It is used only to cap posterHeight.
        val heroHeight = (maxWidth * (9f / 16f))
            .coerceAtMost(maxHeight * 0.62f)
        val contentWidthFraction = 0.46f
        // At 1280dp wide this is 588.8dp, under the 620dp cap, and posterHeight is 331.2dp, under
        // heroHeight.
        val posterWidth = (maxWidth * contentWidthFraction).coerceAtMost(620.dp)
        val posterHeight = (posterWidth * (9f / 16f)).coerceAtMost(heroHeight)
        // The gap is 4.5% of the width but at least 24dp. At 1280dp it is 57.6dp, and at 400dp the
        // 18dp result is raised to 24dp.
        val contentGap = (maxWidth * 0.045f).coerceAtLeast(24.dp)
        Box(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .fillMaxSize(),
        ) {
            // The panel covers the bottom 80% of the height, so the top of the slide stays clear.
            // The whole panel is clickable.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .fillMaxHeight(0.80f)
                    .clip(RoundedCornerShape(28.dp))
                    .background(Color(0xFF070B1D))
                    .clickable { onItemClick(movie) },
            ) {
                // The backdrop is drawn first so the Row is painted on top of it.
                DominantBlurBackdrop(
                    url = imageUrl,
                    bitmap = bitmapHolder.value,
                    blurRadius = 4.dp,
                    alphaScale = 0.56f,
                    wave = false,
                    darkenScrim = 0.48f,
                )
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 32.dp, end = 40.dp, top = 36.dp, bottom = 36.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // This column takes 0.48 of the row width, and the image box takes 0.52.
                    // contentGap is padding on its right edge.
                    Column(
                        modifier = Modifier
                            .weight(0.48f)
                            .fillMaxHeight()
                            .padding(end = contentGap),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // maxWidth and maxHeight here are the BoxWithConstraints bounds, not the
                        // column's. At 1280×720dp the logo area is 512dp by 129.6dp.
                        SeriesHeroRemoteLogoOrTitle(
                            logoUrl = logo,
                            title = title,
                            maxWidth = (maxWidth * 0.40f).coerceAtMost(540.dp),
                            maxHeight = (maxHeight * 0.18f).coerceAtMost(150.dp),
                        )
                        Spacer(Modifier.height(16.dp))
                        // Only a non-null meta line adds its text and the spacer below it.
                        heroMeta?.let { meta ->
                            Text(
                                text = meta,
                                color = SyndraUiColors.Primary,
                                style = MaterialTheme.typography.titleMedium.copy(
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 17.sp,
                                    letterSpacing = 1.4.sp,
                                ),
                            )
                            Spacer(Modifier.height(14.dp))
                        }
                        Text(
                            text = plot,
                            color = Color.White.copy(alpha = 0.90f),
                            maxLines = 3,
                            overflow = TextOverflow.Ellipsis,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                        Spacer(Modifier.height(24.dp))
                        // This call is the Material 3 Button.
                        androidx.compose.material3.Button(
                            onClick = { onItemClick(movie) },
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color(0xFFE7ECF7),
                                contentColor = Color(0xFF070B1C),
                            ),
                            border = BorderStroke(1.dp, Color.Black.copy(alpha = 0.24f)),
                            contentPadding = PaddingValues(horizontal = 24.dp, vertical = 12.dp),
                        ) {
                            Icon(imageVector = Icons.Rounded.PlayArrow, contentDescription = null)
                            Spacer(Modifier.width(8.dp))
                            Text(text = "Watch Now", fontWeight = FontWeight.Bold)
                        }
                    }
                    // The image box is sized from posterWidth and posterHeight on a dim rounded
                    // background.
                    Box(
                        modifier = Modifier
                            .weight(0.52f)
                            .size(width = posterWidth, height = posterHeight)
                            .clip(RoundedCornerShape(28.dp))
                            .background(Color.Black.copy(alpha = 0.22f)),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The image fills 72% of the box in each direction, centred by the parent,
                        // and is cropped to fill that area.
                        Box(modifier = Modifier.fillMaxSize(0.72f)) {
                            AsyncImage(
                                model = coil.request.ImageRequest.Builder(LocalContext.current)
                                    .data(imageUrl)
                                    .crossfade(true)
                                    .build(),
                                contentDescription = movie.title.orEmpty(),
                                contentScale = androidx.compose.ui.layout.ContentScale.Crop,
                                modifier = Modifier.fillMaxSize(),
                            )
                        }
                    }
                }
            }
        }
    }
}
