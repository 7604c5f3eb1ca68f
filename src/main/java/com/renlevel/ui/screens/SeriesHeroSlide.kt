/*
 * Draws one slide of a TV hero carousel inside a BoxWithConstraints. It layers a 16:9 backdrop in
 * the top-right corner, a black horizontal gradient, a left text column, a watch button and a page
 * indicator row. All sizes come from the scope's maxWidth. The button's highlighted look combines
 * the caller's focusedState with a locally remembered focus flag. Clicks and key events are routed
 * through small handler objects built from movie and onItemClick, and backdropLoaded is passed to
 * HeroBackdropContent.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Button
import androidx.tv.material3.CarouselDefaults
import androidx.tv.material3.CarouselState
import androidx.tv.material3.Text
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.renlevel.R
import com.renlevel.data.model.MovieDto
import com.renlevel.theme.AppTextStyles

/**
 * Holds everything one slide needs and is drawn by calling it with a BoxWithConstraintsScope,
 * through operator invoke.
 */
private class SeriesHeroSlide(
    val onItemClick: (MovieDto) -> Unit,
    val movie: MovieDto,
    val items: List<MovieDto>,
    val carouselState: CarouselState,
    val imageUrl: String,
    val backdropLoaded: MutableState<Boolean>,
    val genre: String,
    val year: String,
    val tagline: String?,
    val overview: String,
    val focusedState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) = with(scope) {
        // For example, a maxWidth of 960dp gives a 710.4dp card and a 537.6dp text column. Because
        // 0.74 + 0.56 is more than 1, the text column always overlaps the left part of the card.
        val heroCardWidth = scope.maxWidth * 0.74f
        val textColumnWidth = scope.maxWidth * 0.56f
        val context = LocalContext.current
        val density = LocalDensity.current
        // Decode no wider than 1280px, keeping a 16:9 frame
        val widthPx = with(density) { heroCardWidth.roundToPx() }.coerceAtMost(1280)
        // At density 2, 710.4dp rounds to 1421px, which is capped to 1280, so the request size is
        // 1280x720. allowHardware(false) keeps the decoded bitmap out of hardware memory.
        val heroImageRequest = ImageRequest.Builder(context)
            .data(imageUrl)
            .allowHardware(false)
            .size(widthPx, (widthPx * 9f / 16f).toInt())
            .build()
        val heroContentDescription = movie.title

        // aspectRatio sets the height to width × 9/16, which matches the requested decode size.
        // The box is anchored to the top-right of the scope.
        Box(
            modifier = Modifier
                .width(heroCardWidth)
                .aspectRatio(16f / 9f)
                .align(Alignment.TopEnd),
            contentAlignment = Alignment.TopEnd,
        ) {
            // FillBounds stretches the image to the box. Since both the request and the box are
            // 16:9, stretching only absorbs rounding differences.
            SubcomposeAsyncImage(
                model = heroImageRequest,
                contentDescription = heroContentDescription,
                modifier = Modifier.fillMaxSize(),
                loading = ComposableSingletonsHomeScreen.heroImageLoading,
                success = HeroBackdropContent(backdropLoaded, movie),
                alignment = Alignment.TopEnd,
                contentScale = ContentScale.FillBounds,
            )
            // The scrim is declared after the image so it is drawn on top of it.
            Image(
                painter = painterResource(R.drawable.scrim_overlay),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
                alpha = 1f,
            )
        }

        // This box is declared after the card, so it covers it. It stays opaque black up to 28% of
        // the width and fades to transparent at the right edge. Because the card starts at 26% of
        // the width, its leftmost strip is fully hidden.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.horizontalGradient(
                        0.00f to Color.Black,
                        0.28f to Color.Black,
                        0.50f to Color.Black.copy(alpha = 0.68f),
                        0.72f to Color.Black.copy(alpha = 0.30f),
                        1.00f to Color.Transparent,
                    ),
                ),
        )

        // The column comes after the gradient in the Box, so the text is drawn over the darkened
        // area.
        Column(
            modifier = Modifier
                .width(textColumnWidth)
                .padding(
                    start = 28.dp,
                    top = 18.dp,
                    end = 20.dp,
                )
                .align(Alignment.CenterStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            HeroTitleLogoOrText(genre = genre, year = year)
            // The spacer and the text are both skipped when tagline is null, so no gap is left
            // behind.
            if (tagline != null) {
                Spacer(Modifier.height(4.dp))
                Text(
                    text = tagline,
                    color = Color.White.copy(alpha = 0.72f),
                    fontSize = 12.sp,
                    fontWeight = AppTextStyles.body.fontWeight,
                    fontFamily = AppTextStyles.body.fontFamily,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Spacer(Modifier.height(5.dp))
            // The overview is cut to two lines with an ellipsis so the column height stays
            // bounded.
            Text(
                text = overview,
                color = Color.White.copy(alpha = 0.80f),
                fontSize = AppTextStyles.body.fontSize,
                fontWeight = AppTextStyles.body.fontWeight,
                fontFamily = AppTextStyles.body.fontFamily,
                lineHeight = AppTextStyles.body.lineHeight,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }

        val isHeroButtonFocused = remember { mutableStateOf(false) }
        // The glow is on when the slide reports focus through focusedState or when the button
        // itself has focus.
        val focusPlayGlow = focusedState.value || isHeroButtonFocused.value
        // When the glow is on, the unfocused colors switch to the focused palette, so the button
        // looks focused even when focus is elsewhere on the slide.
        val watchMovieButtonColors = ButtonDefaults.colors(
            containerColor = if (focusPlayGlow) Color(0xFFECE9F3) else Color(0x1424303E),
            contentColor = if (focusPlayGlow) Color(0xFF1F2430) else Color(0xFFC7D1DD),
            focusedContainerColor = Color(0xFFECE9F3),
            focusedContentColor = Color(0xFF1F2430),
            pressedContainerColor = Color(0xFFD6DCE7),
        )

        // The click and key handlers are remembered with movie and onItemClick as keys, so they
        // are rebuilt when either changes. The key filter and focus setter have no keys. The
        // border is a 1dp grey pill only while the glow is off.
        Button(
            onClick = remember(onItemClick, movie) { HeroEnterAction(movie, onItemClick) },
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 14.dp, end = 20.dp)
                .onPreviewKeyEvent(remember { HeroButtonKeyFilter() })
                .onKeyEvent(remember(onItemClick, movie) { HeroButtonKeyHandler(movie, onItemClick) })
                .onFocusChanged(remember { FocusStateSetter2(isHeroButtonFocused) })
                .border(
                    width = if (focusPlayGlow) 0.dp else 1.dp,
                    color = if (focusPlayGlow) Color.Transparent else Color(0xFF667183),
                    shape = RoundedCornerShape(999.dp),
                ),
            colors = watchMovieButtonColors,
            content = ComposableSingletonsHomeScreen.watchButtonContent,
        )

        // Reading carouselState.activeItemIndex here makes the row recompose when the active slide
        // changes. itemCount is the full items list size.
        CarouselDefaults.IndicatorRow(
            itemCount = items.size,
            activeItemIndex = carouselState.activeItemIndex,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(
                    bottom = 8.dp,
                    end = 24.dp,
                ),
        )
    }
}
