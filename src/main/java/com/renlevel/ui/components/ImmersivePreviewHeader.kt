/*
 * Draws a full-width hero header for a preview: a backdrop image or an embedded video player fills
 * a rounded, clipped box, dark scrims and gradients lie over it, and a text column with subtitle,
 * logo or title, tagline and description sits on the left. The muted flag drives the two media
 * layers in opposite directions: setting it fades the backdrop image out and shows the player
 * view, and clearing it fades the image back in and hides the player. Drawing order inside the box
 * sets the stacking, from media at the bottom through the bitmap scrim and both gradients to the
 * text column on top.
 */
package com.renlevel.ui.components

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.tv.material3.Text

import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent

import com.renlevel.R
import com.renlevel.theme.AppTextStyles
import com.renlevel.ui.util.ImageUrl
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

/**
 * The header fills the parent's width at a fixed headerHeight, and widthFraction sets the share of
 * that measured width given to the text column. A null playerView leaves only the thumbnail path.
 */
@Composable
fun ImmersivePreviewHeader(
    title: String,
    description: String,
    thumbnailUrl: String?,
    modifier: Modifier = Modifier,
    logoUrl: String? = null,
    subtitle: String? = null,
    tagline: String? = null,
    headerHeight: Dp = 428.dp,
    cornerRadius: Dp = 18.dp,
    shape: Shape = RoundedCornerShape(cornerRadius),
    widthFraction: Float = 0.56f,
    startPadding: Dp = 28.dp,
    scrimAlpha: Float = 0.62f,
    playerView: YouTubePlayerView? = null,
    muted: Boolean = false
) {
    // Both URLs go through ImageUrl.normalizeUrl, and the blocks below treat a null or blank
    // result as no image. The thumbnail layer then draws nothing, and the plain title text takes
    // the place of the logo.
    val cleanThumbnailUrl = ImageUrl.normalizeUrl(thumbnailUrl)
    val cleanLogoUrl = ImageUrl.normalizeUrl(logoUrl)

    LaunchedEffect(cleanThumbnailUrl) {
        if (cleanThumbnailUrl != null) {
            cleanThumbnailUrl.isBlank()
        }
    }

    // Shared alpha for the thumbnail layer and for the dark cover over the player: 0 when muted
    // and 1 otherwise. Fading out takes 800 ms and fading back in takes 1800 ms, so the video is
    // revealed faster than it is covered again.
    val imageAlpha by animateFloatAsState(
        targetValue = if (muted) 0f else 1f,
        animationSpec = tween(durationMillis = if (muted) 800 else 1800),
        label = "headerImageFade"
    )

    // BoxWithConstraints supplies maxWidth for sizing the text column, and the clip makes the
    // player, image and gradients all follow the rounded shape.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .height(headerHeight)
            .clip(shape)
            .background(Color(0xFF0B0D10))
    ) {
        // Example: a 960 dp wide header with the default 0.56 gives a 537.6 dp column. Padding is
        // applied outside this width, so the column takes 537.6 + 28 + 20 = 585.6 dp from the left
        // edge.
        val textWidth = maxWidth * widthFraction

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The player sits at the bottom of the stack. Its view alpha is the inverse of
            // imageAlpha's target: fully visible when muted and hidden otherwise. This alpha is
            // switched at once on recomposition rather than animated.
            if (playerView != null) {
                // The factory hands back the caller's existing view instead of creating one, so
                // this composable only displays the player. The update lambda reapplies the alpha
                // each time muted changes.
                AndroidView(
                    factory = { playerView },
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer { clip = true }
                ) { view ->
                    view.alpha = if (muted) 1f else 0f
                }

                // An opaque dark cover over the player that fades with imageAlpha. While the
                // thumbnail fades in, the video stays hidden behind a solid backdrop rather than
                // showing through transparent parts of the image.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer { alpha = imageAlpha }
                        .background(Color(0xFF0B0D10))
                )
            }

            // Keyed on the normalized URL: a new URL crossfades from the old image to the new one
            // over 420 ms. The whole layer also follows imageAlpha for the muted fade.
            Crossfade(
                targetState = cleanThumbnailUrl,
                modifier = Modifier.fillMaxSize().graphicsLayer { alpha = imageAlpha },
                animationSpec = tween(durationMillis = 420),
                label = "immersiveHeaderImage"
            ) { targetUrl ->
                if (targetUrl.isNullOrBlank()) {
                    LaunchedEffect(Unit) { }
                    return@Crossfade
                }

                // Per-URL flag, reset whenever targetUrl changes because remember is keyed on it.
                val loadedThumb = remember(targetUrl) { mutableStateOf(false) }

                // Sets the flag right after the first composition for this URL, not when the image
                // finishes loading. Each new URL therefore starts at 1.04 scale and settles to 1
                // over 420 ms as a brief zoom-out.
                LaunchedEffect(targetUrl) {
                    loadedThumb.value = true
                }

                val imageScale by animateFloatAsState(
                    targetValue = if (loadedThumb.value) 1f else 1.04f,
                    animationSpec = tween(durationMillis = 420),
                    label = "immersiveHeaderScale"
                )

                // Scaling the whole box also scales the loading and error fills. graphicsLayer
                // scales about the center by default, so the 1.04 start overflows evenly on every
                // side and the outer clip trims the excess.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer {
                            scaleX = imageScale
                            scaleY = imageScale
                        },
                    contentAlignment = Alignment.TopEnd
                ) {
                    // Crop with TopEnd alignment fills the header and trims the picture from the
                    // left or bottom, keeping its top-right area. That is the area the left-side
                    // text and the bottom band cover least.
                    SubcomposeAsyncImage(
                        model = targetUrl,
                        contentDescription = title,
                        modifier = Modifier.fillMaxSize(),
                        alignment = Alignment.TopEnd,
                        contentScale = ContentScale.Crop
                    ) {
                        // Reading painter state inside the content lambda makes this slot
                        // recompose on each state change. Success draws the image, error shows a
                        // translucent red fill, and loading or empty shows a semi-transparent dark
                        // fill.
                        val imageState = painter.state
                        val isLoading = imageState is AsyncImagePainter.State.Loading
                        LaunchedEffect(isLoading) { }
                        when (imageState) {
                            is AsyncImagePainter.State.Success -> SubcomposeAsyncImageContent()
                            is AsyncImagePainter.State.Error -> Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(Color.Red.copy(alpha = 0.3f))
                            )
                            else -> Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(Color(0xFF0B0D10).copy(alpha = 0.6f))
                            )
                        }
                    }
                }
            }

            // The bitmap scrim spans the whole header with FillBounds, so it stretches to any
            // size. An out-of-range scrimAlpha such as 1.3 is clamped to 1.
            Image(
                painter = painterResource(id = R.drawable.scrim_overlay),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
                alpha = scrimAlpha.coerceIn(0f, 1f)
            )
        }

        // Left-to-right darkening behind the text column: 0.80 alpha at the left edge, 0.28 at 48%
        // of the width and transparent at the right edge. With the default 0.56 width fraction,
        // the text sits over the darker part.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.horizontalGradient(
                        colorStops = arrayOf(
                            0.0f to Color(0xFF0B0D10).copy(alpha = 0.80f),
                            0.28f to Color(0xFF0B0D10).copy(alpha = 0.64f),
                            0.48f to Color(0xFF0B0D10).copy(alpha = 0.28f),
                            0.62f to Color(0xFF0B0D10).copy(alpha = 0.08f),
                            1.00f to Color.Transparent
                        )
                    )
                )
        )

        // A 140 dp band along the bottom that ramps from transparent to the fully opaque
        // background color, blending the media into the dark edge of the header.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(140.dp)
                .align(Alignment.BottomCenter)
                .background(
                    brush = Brush.verticalGradient(
                        colorStops = arrayOf(
                            0.0f to Color.Transparent,
                            0.38f to Color(0xFF0B0D10).copy(alpha = 0.40f),
                            0.72f to Color(0xFF0B0D10).copy(alpha = 0.82f),
                            1.0f to Color(0xFF0B0D10)
                        )
                    )
                )
        )

        // Drawn last so the text sits above all media and scrims, centered vertically on the start
        // side.
        Column(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(
                    start = startPadding,
                    top = 0.dp,
                    end = 20.dp,
                    bottom = 0.dp
                )
                .width(textWidth),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Subtitle and tagline each render on a single unwrapped line with an ellipsis. Each
            // is skipped along with its spacer when null or blank.
            if (!subtitle.isNullOrBlank()) {
                Text(
                    text = subtitle,
                    color = Color.White.copy(alpha = 0.75f),
                    fontSize = 12.sp,
                    fontWeight = AppTextStyles.bodyStyle.fontWeight,
                    fontFamily = AppTextStyles.bodyStyle.fontFamily,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
                Spacer(Modifier.height(6.dp))
            }

            // With a logo URL, the title appears only as a placeholder inside a fixed 360 by 60 dp
            // slot. Without one, the title is drawn directly.
            if (!cleanLogoUrl.isNullOrBlank()) {
                Box(
                    modifier = Modifier
                        .width(360.dp)
                        .height(60.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    SubcomposeAsyncImage(
                        model = cleanLogoUrl,
                        contentDescription = title,
                        modifier = Modifier.fillMaxSize(),
                        alignment = Alignment.CenterStart,
                        contentScale = ContentScale.Fit
                    ) {
                        // Any state other than success, including error, keeps showing the title,
                        // so a logo that fails to load leaves the text in place.
                        if (painter.state is AsyncImagePainter.State.Success) {
                            SubcomposeAsyncImageContent()
                        } else {
                            // Title text stands in until the logo has loaded
                            Text(
                                text = title.ifBlank { "Untitled" },
                                color = Color.White,
                                fontSize = AppTextStyles.titleStyle.fontSize,
                                fontWeight = AppTextStyles.titleStyle.fontWeight,
                                fontFamily = AppTextStyles.titleStyle.fontFamily,
                                overflow = TextOverflow.Ellipsis,
                                softWrap = true,
                                maxLines = 2
                            )
                        }
                    }
                }
            } else {
                // A blank title shows Untitled in both branches and wraps to at most two lines
                // before the ellipsis.
                Text(
                    text = title.ifBlank { "Untitled" },
                    color = Color.White,
                    fontSize = AppTextStyles.titleStyle.fontSize,
                    fontWeight = AppTextStyles.titleStyle.fontWeight,
                    fontFamily = AppTextStyles.titleStyle.fontFamily,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = true,
                    maxLines = 2
                )
            }

            if (!tagline.isNullOrBlank()) {
                Spacer(Modifier.height(8.dp))
                Text(
                    text = tagline,
                    color = Color.White.copy(alpha = 0.72f),
                    fontSize = 13.sp,
                    fontWeight = AppTextStyles.bodyStyle.fontWeight,
                    fontFamily = AppTextStyles.bodyStyle.fontFamily,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
            }

            Spacer(Modifier.height(10.dp))
            // The description always renders, with Preview in place of a blank string, and is
            // capped at five lines.
            Text(
                text = description.ifBlank { "Preview" },
                color = Color.White.copy(alpha = 0.80f),
                fontSize = AppTextStyles.bodyStyle.fontSize,
                fontWeight = AppTextStyles.bodyStyle.fontWeight,
                fontFamily = AppTextStyles.bodyStyle.fontFamily,
                overflow = TextOverflow.Ellipsis,
                softWrap = true,
                lineHeight = AppTextStyles.bodyStyle.lineHeight,
                maxLines = 5
            )
        }
    }
}
