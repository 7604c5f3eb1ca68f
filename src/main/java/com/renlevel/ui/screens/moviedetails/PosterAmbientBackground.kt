/*
 * Draws a soft glow tinted by the poster's dominant color behind the caller's content, without
 * showing the poster itself. Coil loads the poster. On success, a software ARGB_8888 copy of the
 * image goes into the remembered bitmap state, which is reset to null whenever the URL changes.
 * That state feeds rememberDominantColor and moves the glowAlpha target between 0 and 1 over 800
 * ms. The native shadowed circle and the radial gradient layer both read these two values. The
 * content lambda is composed last, so it sits above every layer.
 */
package com.renlevel.ui.screens.moviedetails

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import coil.size.Size
import com.renlevel.ui.components.rememberDominantColor
import androidx.compose.ui.platform.LocalContext

@Composable
fun PosterAmbientBackground(
    posterUrl: String,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // Bitmap of the loaded poster, reset whenever the poster URL changes
    var bitmaps by remember(posterUrl) { mutableStateOf<Bitmap?>(null) }

    // Takes both the URL and the current bitmap, so the color can follow the poster once it has
    // loaded.
    val dominantColor = rememberDominantColor(posterUrl, bitmaps)
    
    // Glowing halo animation
    val glowAlpha by animateFloatAsState(
        targetValue = if (bitmaps != null) 1f else 0f,
        animationSpec = tween(durationMillis = 800),
        label = "ambientGlowAlpha"
    )

    Box(modifier = modifier.fillMaxSize()) {
        // --- 1. Subtle Ambient Background Glow Layer (Static & Behind) ---
        Box(
            modifier = Modifier
                .fillMaxSize()
                .drawBehind {
                    // Nothing is drawn until a bitmap exists and the fade-in has begun.
                    if (glowAlpha > 0f) {
                        val argb = dominantColor.toArgb()
                        val width = size.width
                        val height = size.height
                        val centerX = width * 0.75f
                        val centerY = height * 0.4f
                        // For a 1080x1920 box: the center is (810, 768), radius is 2304, the
                        // circle is drawn at 1612.8 and its shadow blur is 1382.4.
                        val radius = Math.max(width, height) * 1.2f
                        
                        val paint = Paint().apply {
                            isAntiAlias = true
                            color = argb
                            // At full glow the fill alpha is (1 × 0.08 × 255).toInt() = 20 of 255,
                            // and the shadow color alpha below is 38.
                            alpha = (glowAlpha * 0.08f * 255).toInt()
                            
                            // Extremely soft, diffused shadow layer for furthest background bloom
                            setShadowLayer(
                                radius * 0.6f,
                                0f,
                                0f,
                                android.graphics.Color.argb(
                                    (0.15f * glowAlpha * 255).toInt(),
                                    android.graphics.Color.red(argb),
                                    android.graphics.Color.green(argb),
                                    android.graphics.Color.blue(argb)
                                )
                            )
                        }
                        // Drawn through the native canvas because setShadowLayer belongs to
                        // android.graphics.Paint and produces the diffused bloom around the
                        // circle.
                        drawContext.canvas.nativeCanvas.drawCircle(centerX, centerY, radius * 0.7f, paint)
                    }
                }
                .graphicsLayer {
                    alpha = glowAlpha
                }
        )

        // --- 2. Layered ambient glow: faint radial gradient tinted with the dominant color ---
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.radialGradient(
                        colors = listOf(
                            dominantColor.copy(alpha = glowAlpha * 0.04f),
                            dominantColor.copy(alpha = glowAlpha * 0.02f),
                            Color.Transparent
                        ),
                        center = Offset(0.75f, 0.4f),
                        radius = 1.0f
                    )
                )
        )

        // --- 3. Poster loader: decodes the poster bitmap, draws only an empty placeholder ---
        Box(modifier = Modifier.fillMaxSize()) {
            // The Coil request builder needs an Android context.
            val context = LocalContext.current
            // Size.ORIGINAL decodes the image at full resolution, and allowHardware(false) keeps
            // it out of hardware bitmaps so its pixels can be read.
            SubcomposeAsyncImage(
                model = ImageRequest.Builder(context)
                    .data(posterUrl)
                    .size(Size.ORIGINAL)
                    .allowHardware(false)
                    .build(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.None
            ) {
                // The lambda replaces Coil's default rendering, so only the empty boxes below are
                // laid out.
                val state = painter.state
                if (state is AsyncImagePainter.State.Success) {
                    // Hand a software copy of the bitmap to the dominant-color extraction
                    val drawable = state.result.drawable
                    // Keyed on the drawable, so the copy runs once per loaded result rather than
                    // on every recomposition. A drawable that is not a BitmapDrawable yields null,
                    // which leaves the glow at zero.
                    LaunchedEffect(drawable) {
                        val bmp = (drawable as? BitmapDrawable)?.bitmap?.copy(Bitmap.Config.ARGB_8888, false)
                        bitmaps = bmp
                    }
                    
                    // An empty box fills the space on success, so the poster never appears on
                    // screen.
                    Box(modifier = Modifier.fillMaxSize())
                } else {
                    // Loading and error states look exactly like success.
                    Box(modifier = Modifier.fillMaxSize())
                }
            }
        }

        // --- 4. Child Content ---
        content()
    }
}
