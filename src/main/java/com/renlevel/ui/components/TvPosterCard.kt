/*
 * Draws a focusable TV poster that loads its image from a URL, overlays gradient, title, rating,
 * favourite, watched and progress decorations, and animates a shadow and inset when it gains
 * focus. Focus changes flow through the onFocusChanged modifier into local state, which drives
 * both animations, the focus-only overlays and a report of the poster's accent colour to the
 * PosterAmbientLocal callback. The accent comes from rememberDominantColor, which is fed the
 * decoded bitmap only after the image loads while the card is focused. Confirm keys are handled by
 * hand so a click fires on key release, while touch and other clicks go through clickable.
 */
package com.renlevel.ui.components

import android.graphics.Bitmap
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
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
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap
import androidx.tv.material3.Text
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.renlevel.R
import com.renlevel.theme.PosterFocus
import com.renlevel.theme.robotoFamily
import kotlinx.coroutines.Job

/**
 * TV poster card with focus glow, badges and an optional progress bar.
 */
@Composable
fun TvPosterCard(
    title: String,
    imageUrl: String,
    rating: String? = null,
    isWatched: Boolean = false,
    progress: Float? = null,
    modifier: Modifier = Modifier,
    width: Dp,
    height: Dp,
    scale: ContentScale = ContentScale.Fit,
    showTitle: Boolean = false,
    isFavourite: Boolean = false,
    enabled: Boolean = true,
    centerHighlight: Boolean = false,
    focusScale: Float = 1.15f,
    glow: Dp = PosterFocus.posterFocusSize,
    onClick: (() -> Unit)? = null,
    onFocusChanged: ((Boolean) -> Unit)? = null,
) {
    // Single source of focus truth for this card; every focus-dependent animation and overlay
    // below reads it.
    var isFocused by remember { mutableStateOf(false) }
    // Keyed on imageUrl, so a new URL starts again with no bitmap instead of keeping the previous
    // poster's one.
    val posterBitmap = remember(imageUrl) { mutableStateOf<Bitmap?>(null) }
    // Recomputed whenever the URL or the sampled bitmap changes, so the accent can arrive after
    // focus was gained.
    val posterAccent = rememberDominantColor(imageUrl, posterBitmap.value)
    // Nullable, so every call below uses safe invocation and the card works with no ambient
    // receiver provided.
    val onPosterColor = com.renlevel.ui.components.PosterAmbientLocal.current
    // Keyed on focus, accent and receiver so that an accent that arrives late, once the bitmap has
    // been sampled, is still reported while the card stays focused.
    LaunchedEffect(isFocused, posterAccent, onPosterColor) {
        if (isFocused) onPosterColor?.invoke(posterAccent)
    }
    val posterScope = rememberCoroutineScope()
    var pressed by remember { mutableStateOf(false) }
    var longFired by remember { mutableStateOf(false) }
    var lpJob by remember { mutableStateOf<Job?>(null) }
    // Inset applied while unfocused so the focused poster can grow within the card's bounds.
    val focusInset = remember(focusScale, width) {
        // Padding on each side that makes the unfocused poster 1/focusScale of its width; for
        // example focusScale 1.15 and width 200dp give (1 - 1/1.15) * 200 / 2 ≈ 13.04dp, so 200 /
        // (200 - 26.09) ≈ 1.15 is the visual growth on focus.
        if (focusScale > 1f) ((1f - 1f / focusScale) * width.value / 2f).dp else 0.dp
    }
    // Animates from the inset to 0dp on focus, giving the scale-up effect by shrinking padding
    // rather than by a graphics scale.
    val insetAnim by animateDpAsState(
        targetValue = if (isFocused && enabled) 0.dp else focusInset,
        animationSpec = tween(
            durationMillis = 235,
            easing = androidx.compose.animation.core.FastOutSlowInEasing,
        ),
        label = "posterInset",
    )
    // Shadow elevation grows from 0dp to glow on focus, in step with the inset animation so both
    // finish together.
    val glowAnim by animateDpAsState(
        targetValue = if (isFocused && enabled) glow else 0.dp,
        animationSpec = tween(
            durationMillis = 235,
            easing = androidx.compose.animation.core.FastOutSlowInEasing,
        ),
        label = "posterGlow",
    )
    val shape = RoundedCornerShape(14.dp)
    // Passed to clickable with a null indication, so no default ripple or highlight is drawn;
    // focus feedback comes only from the inset, glow and overlays.
    val interactionSource = remember { MutableInteractionSource() }

    // The extra 20dp of height is 6dp above the poster, matching its y offset, and 14dp below it,
    // where the bottom focus bar is drawn.
    val baseWrapper = modifier
        .width(width)
        .height(height + 6.dp + 14.dp)
        .playTickOnFocus(enabled)
        .onFocusChanged { focusState ->
            isFocused = focusState.isFocused
            // The caller hears every focus change, even when disabled, while the accent below is
            // sent only when enabled.
            onFocusChanged?.invoke(focusState.isFocused)
            if (focusState.isFocused && enabled) onPosterColor?.invoke(posterAccent)
        }
        .onKeyEvent { ev ->
            if (!enabled) return@onKeyEvent false
            // Centre, Enter and numeric-keypad Enter all count as confirm keys.
            val c = ev.key == Key.DirectionCenter || ev.key == Key.Enter || ev.key == Key.NumPadEnter
            val m = ev.key == Key.Menu || ev.key == Key.Settings
            if (m && ev.type == KeyEventType.KeyUp) true
            // Returning false for other keys leaves them, including D-pad navigation, to the focus
            // system.
            if (!c) return@onKeyEvent false
            when (ev.type) {
                KeyEventType.KeyDown -> {
                    // Key-down repeats while the key is held; the pressed flag makes only the
                    // first down reset longFired.
                    if (!pressed) { pressed = true; longFired = false }
                    true
                }
                KeyEventType.KeyUp -> {
                    // Values are captured before the reset on the next line so the click decision
                    // uses the state from this press.
                    val lf = longFired; val wasPressed = pressed; lpJob?.cancel(); lpJob = null
                    pressed = false; longFired = false
                    // The click fires on release, and only when this card saw the press and no
                    // long press was recorded for it.
                    if (!lf && wasPressed) onClick?.invoke()
                    // Confirm key-up is consumed here whether or not a click fired.
                    true
                }
                else -> false
            }
        }
        .then(if (enabled && onClick != null) Modifier.clickable(
            interactionSource = interactionSource, indication = null,
            role = Role.Button, onClick = onClick,
        ) else Modifier)

    // The outer box is the full wrapper; the poster box sits inside it, and the unclipped bottom
    // strip holds the non-centre focus bar.
    Box(modifier = baseWrapper) {
        // Poster image with gradient overlay
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height)
                .offset(y = 6.dp)
                .padding(insetAnim),
        ) {
        // Shadow then clip chain
        Box(
            modifier = Modifier
                .fillMaxSize()
                .shadow(glowAnim, shape)
                .clip(shape)
                .background(Color(0xFF1E2329)),
        ) {
            // Hardware bitmaps are turned off because pixel reads on the decoded image are needed
            // for colour sampling.
            SubcomposeAsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(imageUrl)
                    .crossfade(100)
                    .allowHardware(false)
                    .build(),
                contentDescription = title,
                modifier = Modifier.fillMaxSize(),
                contentScale = scale,
                success = { state ->
                    // Hand the decoded bitmap to the dominant-color sampler only while focused.
                    if (isFocused) {
                        val drawable = state.result.drawable
                        // Keyed on the drawable so conversion runs once per loaded image rather
                        // than on each recomposition.
                        androidx.compose.runtime.LaunchedEffect(drawable) { posterBitmap.value = drawable.toBitmap() }
                    }
                    Image(painter = state.painter, contentDescription = title, modifier = Modifier.fillMaxSize(), contentScale = scale) },
                loading = { Image(painter = androidx.compose.ui.res.painterResource(R.drawable.ic_tv_film_small), contentDescription = null, modifier = Modifier.align(Alignment.Center)) },
            )
            // Bottom gradient overlay
            Box(
                modifier = Modifier.fillMaxSize().background(
                    Brush.verticalGradient(
                        listOf(Color.Transparent, Color(0x14060B12), Color(0x42060B12)),
                    )
                ),
            )
            // Drawn over the gradient and under the badges, so badges keep their own colours.
            if (isFocused && enabled) {
                // Translucent tint over the focused poster.
                Box(modifier = Modifier.fillMaxSize().background(Color(0x121A6DFF)))
            }
            // Title strip
            if (showTitle) {
                // A 34dp translucent strip behind the title, so white text stays readable on light
                // posters.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .fillMaxWidth()
                        .height(34.dp)
                        .background(Color(0xA6181B21)),
                )
                // One line with ellipsis, so long titles never push past the strip.
                Text(
                    text = title,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = robotoFamily,
                    letterSpacing = 0.2.sp,
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(start = 10.dp, end = 10.dp, bottom = 7.dp),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // Rating badge
            if (rating != null) {
                // The pill shape comes from a corner radius far larger than the badge height.
                Row(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 8.dp, end = 8.dp)
                        .clip(RoundedCornerShape(999.dp))
                        .background(Color(0xFF14A45A))
                        .padding(horizontal = 10.dp, vertical = 5.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The rating string is shown as given, after a star, with no formatting or
                    // validation.
                    Text("★ $rating", color = Color.White, fontSize = 12.sp)
                }
            }
            // Favourite and watched badges
            if (isFavourite || isWatched) {
                // Favourite and watched badges stack top-left with 4dp between them and appear
                // only when at least one flag is set.
                Column(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 8.dp, top = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // With both flags set, the favourite star sits above the watched label.
                    if (isFavourite) {
                        Box(
                            modifier = Modifier
                                .background(Color(0xCC101820), RoundedCornerShape(999.dp))
                                .border(1.dp, Color.White.copy(alpha = 0.24f), RoundedCornerShape(999.dp))
                                .padding(horizontal = 8.dp, vertical = 4.dp),
                        ) { Text("★", color = Color(0xFFFFD166), fontSize = 13.sp, fontWeight = FontWeight.Bold) }
                    }
                    if (isWatched) {
                        Row(
                            modifier = Modifier
                                .clip(RoundedCornerShape(999.dp))
                                .background(Color(0xFF14532D))
                                .padding(horizontal = 10.dp, vertical = 5.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) { Text("Watched", color = Color.White, fontSize = 11.sp) }
                    }
                }
            }
            // Progress bar
            if (progress != null) {
                // Keeps the fill inside the track; for example 1.4 draws a full bar and -0.2 draws
                // an empty one.
                val clamped = progress.coerceIn(0f, 1f)
                // The track sits top-left, 10dp from the edges; with a rating badge also set both
                // draw at the top of the poster.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(top = 10.dp, start = 10.dp, end = 10.dp)
                        .fillMaxWidth()
                        .height(4.dp)
                        .clip(RoundedCornerShape(999.dp))
                        .background(Color(0xFF8C96A3)),
                ) {
                    // The fill width is the clamped fraction of the track width, so 0.5 fills
                    // half.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(clamped)
                            .height(4.dp)
                            .clip(RoundedCornerShape(999.dp))
                            .background(Color.White),
                    )
                }
            }
            // Focus accent bar
            if (isFocused && enabled && centerHighlight) {
                // With centerHighlight, focus is marked by a short vertical bar on the poster's
                // right edge instead of the bar beneath it.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 6.dp)
                        .width(2.dp)
                        .height(20.dp)
                        .clip(RoundedCornerShape(999.dp))
                        .background(Color.White),
                )
            }
        }
        }
        // Outside the clipped poster, this 20dp bar sits 6dp above the wrapper's bottom, inside
        // the 14dp reserved strip.
        if (isFocused && enabled && !centerHighlight) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 6.dp)
                    .width(20.dp)
                    .height(2.dp)
                    .background(Color.White),
            )
        }
    }
}
