/*
 * Renders one slide of a TV hero carousel for the movie at a given index: a cropped full-bleed
 * backdrop, two gradient scrims, then title, a year and rating line, plot, a "Watch Now" pill and
 * page dots. The class is itself a composable function of (AnimatedContentScope, Int), so an
 * instance can be handed over as carousel item content. Styling reads two shared states during
 * composition: isFocused drives the button look, and carouselState.activeItemIndex picks the
 * highlighted dot. A change to either one recomposes the slide.
 */
package com.renlevel.ui.screens.series

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.CarouselState
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.util.ImageUrl

/**
 * movies is read both for the slide's own data and for the dot count, so every slide draws one dot
 * per list entry.
 */
internal class HeroCarouselItem(private val movies: List<MovieDto>, private val isFocused: MutableState<Boolean>, private val carouselState: CarouselState) : @Composable (AnimatedContentScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, index: Int) {
        // An index outside the list draws nothing, because getOrNull yields null and the function
        // returns before any layout.
        val movie = movies.getOrNull(index) ?: return
        // Takes the first non-blank of cover, thumbnail, stills. For example, with cover "" and
        // thumbnail "a.jpg" it uses "a.jpg". If all three are null or blank it falls back to an
        // empty string, which still goes through ImageUrl.normalizeUrlWithOptions.
        val imgUrl = listOf(movie.cover, movie.thumbnail, movie.stills)
            .firstOrNull { !it.isNullOrBlank() } ?: ""

        Box(modifier = Modifier.fillMaxSize()) {
            // Crop scales the image to cover the whole box and trims whatever overflows, and
            // crossfade blends the image in once it loads.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(ImageUrl.normalizeUrlWithOptions(imgUrl))
                            .crossfade(true).build(),
                    contentDescription = movie.title,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

                // Drawn after the image, so it darkens the picture from 85% black on the left to
                // transparent on the right, behind the text column.
                Box(
                    Modifier.fillMaxSize().background(
                        Brush.horizontalGradient(
                            listOf(
                                Color.Black.copy(alpha = 0.85f),
                                Color.Black.copy(alpha = 0.4f),
                                Color.Transparent
                            )
                        )
                    )
                )
                // Added after the horizontal scrim, so this 100dp strip fades the bottom edge into
                // a fixed opaque dark color on top of both layers.
                Box(
                    Modifier.fillMaxWidth().height(100.dp).align(Alignment.BottomCenter).background(
                        Brush.verticalGradient(
                            listOf(
                                Color.Transparent,
                                Color(0xFF0D1117)
                            )
                        )
                    )
                )

                // The 300dp end padding keeps the text column away from the right side, where the
                // indicator dots sit at 24dp from the edge.
                Column(
                    Modifier.align(Alignment.BottomStart).padding(start = 32.dp, end = 300.dp, bottom = 28.dp),
                    verticalArrangement = Arrangement.Top,
                ) {
                    // A null title renders as empty text, and a long title is cut to one line with
                    // an ellipsis.
                    Text(
                        movie.title ?: "", color = Color.White, fontSize = 26.sp,
                        fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis
                    )

                    // The year is trimmed, and a null or blank value becomes null so it drops out
                    // of the info line.
                    val year = movie.year?.trim().takeIf { !it.isNullOrBlank() }
                    // tmdb_rating wins whenever it is non-null. If it is non-null but blank, it is
                    // discarded here and rating is never consulted. A value of exactly "0" is also
                    // dropped.
                    val rating = (movie.tmdb_rating ?: movie.rating)?.trim()
                        .takeIf { !it.isNullOrBlank() && it != "0" }
                    // For year "2021" and rating "7.5" this gives "2021 • ★ 7.5". With only a year
                    // it gives "2021", and with neither it gives "".
                    val infoText = listOfNotNull(year, rating?.let { "★ $it" }).joinToString(" • ")
                    // Both the spacer and the text are skipped when there is no info, so no empty
                    // gap is left.
                    if (infoText.isNotBlank()) {
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(infoText, color = Color(0xFF8B949E), fontSize = 12.sp)
                    }

                    // The !! below depends on this non-blank check. The plot is capped at two
                    // lines.
                    if (!movie.plot.isNullOrBlank()) {
                        Spacer(modifier = Modifier.height(6.dp))
                        Text(
                            movie.plot!!, color = Color(0xFFB0B8C4), fontSize = 12.sp,
                            maxLines = 2, overflow = TextOverflow.Ellipsis, lineHeight = 17.sp
                        )
                    }

                    // This gap is always 14dp, whichever optional lines above were shown.
                    Spacer(modifier = Modifier.height(14.dp))

                    // Watch Now button
                    val btnColor = if (isFocused.value) Color.White else Color.White.copy(alpha = 0.2f)
                    // When focused, the pill is solid white. When not focused, it has a 20% white
                    // fill plus a 50% white border. The box has no click modifier of its own.
                    Box(
                        modifier = Modifier
                            .background(btnColor, RoundedCornerShape(8.dp))
                            .then(
                                if (!isFocused.value) Modifier.border(
                                    1.dp, Color.White.copy(alpha = 0.5f), RoundedCornerShape(8.dp)
                                )
                                else Modifier
                            )
                            .padding(horizontal = 20.dp, vertical = 8.dp)
                    ) {
                        // The text colour flips with focus so it contrasts with the fill: black on
                        // solid white, white on the translucent fill.
                        Text(
                            text = "Watch Now",
                            color = if (isFocused.value) Color.Black else Color.White,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }

                // Indicator dots — bottom right
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 24.dp, bottom = 28.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // This loop's index shadows the slide's index parameter, so the highlight
                    // follows carouselState.activeItemIndex and not the slide being drawn.
                    for (index in movies.indices) {
                        val isActive = index == carouselState.activeItemIndex
                        // The active dot is 8dp and fully white. The others are 6dp at 40% alpha.
                        Box(
                            modifier = Modifier
                                .size(if (isActive) 8.dp else 6.dp)
                                .background(
                                    color = if (isActive) Color.White
                                    else Color.White.copy(alpha = 0.4f),
                                    shape = CircleShape
                                )
                        )
                    }
                }
            }
    }
}
