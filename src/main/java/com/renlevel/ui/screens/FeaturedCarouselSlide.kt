/*
 * Draws one slide of a featured TV carousel inside a BoxWithConstraints, stacking children in
 * order so that later ones paint over earlier ones. The layers are a 16:9 backdrop pinned to the
 * top-end corner with a scrim, then a black horizontal gradient, then a text column with a Watch
 * button, then a thumbnail indicator. The caller passes in the year, rating, subtitle and
 * description text already formatted, along with shared mutable state. visibleState feeds the
 * image reveal modifier, and focusState plus the button's own focus decide whether the button is
 * drawn highlighted. focusRequester lets the caller move focus onto the Watch button.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.CarouselState
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.request.ImageRequest
import com.renlevel.R
import com.renlevel.data.model.MovieDto
import com.renlevel.theme.AppTextStyles

/**
 * The items and carouselState parameters are used only by the thumbnail indicator, while movie is
 * used for the image description and for click callbacks.
 */
@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
internal fun BoxWithConstraintsScope.FeaturedCarouselSlide(
    items: List<MovieDto>,
    carouselState: CarouselState,
    imageUrl: String,
    movie: MovieDto,
    visibleState: MutableState<Boolean>,
    year: String,
    rating: String,
    subtitle: String?,
    description: String,
    focusRequester: FocusRequester,
    onItemClick: (MovieDto) -> Unit,
    focusState: MutableState<Boolean>,
) {
    // Copies the constraint bounds from the BoxWithConstraints receiver so the sizes below follow
    // the slot the slide is given.
    val maxHeight = this.maxHeight
    val maxWidth = this.maxWidth
    // The 16:9 image is as wide as the slot allows without getting taller than it.
    val imageWidth = minOf(
        maxWidth * 0.74f,
        maxHeight * 1.7777778f,
    )
    // The column gets 56% of the slot width, and its padding comes out of that width: at 960dp
    // wide the text area is 537.6 − 48 = 489.6dp.
    val textWidth = maxWidth * 0.56f
    // The backdrop is sized by the width limits below, and aspectRatio derives its height. For
    // example, a 960×400dp slot gives min(710.4, 711.1) = 710.4dp wide and about 399.6dp tall,
    // while a 960×300dp slot gives 533.3dp wide and 300dp tall.
    Box(
        modifier = Modifier
            .width(imageWidth)
            .aspectRatio(1.7777778f)
            .align(Alignment.TopEnd),
        contentAlignment = Alignment.TopEnd,
    ) {
        val context = LocalContext.current
        // The request asks for a software bitmap rather than a hardware one. FillBounds stretches
        // the image to the 16:9 box, so a source with another ratio is distorted instead of
        // cropped.
        SubcomposeAsyncImage(
            model = ImageRequest.Builder(context).data(imageUrl).allowHardware(false).build(),
            contentDescription = movie.title,
            modifier = Modifier.fillMaxSize(),
            loading = {
                HeroSkeleton()
            },
            success = {
                SubcomposeAsyncImageContent(
                    modifier = Modifier.animatedImageReveal(visibleState),
                )
            },
            alignment = Alignment.TopEnd,
            contentScale = ContentScale.FillBounds,
        )
        // The scrim has the same bounds as the backdrop and is drawn on top of it, whether it is
        // showing the skeleton or the loaded image.
        Image(
            painter = painterResource(R.drawable.scrim_overlay),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )
    }
    // Fills the whole slot and covers the image, staying fully black up to 28% of the width and
    // fading to transparent at the end edge, so the text on the left always sits on a dark
    // background.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.horizontalGradient(
                    0f to Color.Black,
                    0.28f to Color.Black,
                    0.5f to Color.Black.copy(alpha = 0.68f),
                    0.72f to Color.Black.copy(alpha = 0.3f),
                    1f to Color.Transparent,
                )
            )
    )
    Column(
        modifier = Modifier
            .width(textWidth)
            .padding(start = 28.dp, top = 42.dp, end = 20.dp)
            .align(Alignment.CenterStart),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HeroTitleLogoOrText(year, rating)
        // Without a subtitle, its 8dp spacer is also skipped, so the description follows the title
        // block after only 10dp.
        if (subtitle != null) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = subtitle,
                color = Color.White.copy(alpha = 0.72f),
                fontSize = 13.sp,
                fontWeight = AppTextStyles.body.fontWeight,
                fontFamily = AppTextStyles.body.fontFamily,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = description,
            color = Color.White.copy(alpha = 0.8f),
            fontSize = AppTextStyles.body.fontSize,
            fontWeight = AppTextStyles.body.fontWeight,
            fontFamily = AppTextStyles.body.fontFamily,
            lineHeight = AppTextStyles.body.lineHeight,
            maxLines = 4,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(modifier = Modifier.height(14.dp))
        // buttonFocused holds only this button's own focus, and remember keeps it across
        // recompositions of the slide.
        var buttonFocused by remember { mutableStateOf(false) }
        // The button is styled as highlighted whenever the shared focusState is true, even if real
        // focus is elsewhere. In that case containerColor and contentColor take the focused
        // colours, and the 1dp grey border disappears.
        val buttonFeedback = focusState.value || buttonFocused
        Button(
            onClick = { onItemClick(movie) },
            modifier = Modifier
                .focusRequester(focusRequester)
                .focusProperties { left = HomeRefGhost }
                // The play key opens the featured item as well.
                .onKeyEvent { event ->
                    if (event.type == KeyEventType.KeyUp && event.key == Key.MediaPlay) {
                        // Only the key-up of MediaPlay is consumed here. The key-down and every
                        // other key return false and pass on to the Button, so D-pad centre still
                        // clicks through onClick.
                        onItemClick(movie)
                        true
                    } else {
                        false
                    }
                }
                .onFocusChanged { buttonFocused = it.isFocused }
                .border(
                    width = if (buttonFeedback) 0.dp else 1.dp,
                    color = if (buttonFeedback) Color.Transparent else Color(0xFF667183),
                    shape = RoundedCornerShape(999.dp),
                ),
            colors = ButtonDefaults.colors(
                containerColor = if (buttonFeedback) Color(0xFFECE9F3) else Color(0x1424303E),
                contentColor = if (buttonFeedback) Color(0xFF1F2430) else Color(0xFFC7D1DD),
                focusedContainerColor = Color(0xFFECE9F3),
                focusedContentColor = Color(0xFF1F2430),
                pressedContainerColor = Color(0xFFD6DCE7),
            ),
        ) {
            Icon(
                imageVector = Icons.Filled.PlayArrow,
                contentDescription = "Watch",
                modifier = Modifier.size(18.dp),
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text("Watch", style = AppTextStyles.body.copy(fontWeight = FontWeight.Bold))
        }
    }
    // activeIndex is read from carouselState on each recomposition, so the indicator follows the
    // slide the carousel is showing.
    HeroThumbnailIndicator(
        items = items,
        activeIndex = carouselState.activeItemIndex,
        modifier = Modifier
            .align(Alignment.BottomEnd)
            .padding(end = 20.dp, bottom = 14.dp),
    )
}
