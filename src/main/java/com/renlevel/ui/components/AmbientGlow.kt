/*
 * Draws a soft glow tinted by a given colour, filling its parent. The colour first goes through
 * brighten and is then spread as a radial gradient whose alpha falls from the centre to fully
 * clear at the edge. AmbientGlow is the same layer under another name.
 */
package com.renlevel.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer

@Composable
fun PosterAmbientGlowLayer(color: Color, modifier: Modifier = Modifier) {
    // The offscreen layer renders the gradient into its own buffer before it is blended with what
    // lies beneath.
    Box(
        modifier = modifier
            .fillMaxSize()
            .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
            .background(Color.Transparent)
            .drawBehind {
                val glowColor = brighten(color)
                drawRect(
                    Brush.radialGradient(
                        0.0f to glowColor.copy(alpha = glowColor.alpha * 0.28f),
                        0.35f to glowColor.copy(alpha = glowColor.alpha * 0.10f),
                        0.70f to glowColor.copy(alpha = glowColor.alpha * 0.02f),
                        1.0f to Color.Transparent,
                    ),
                )
            },
    )
}

@Composable
fun AmbientGlow(color: Color, modifier: Modifier = Modifier) = PosterAmbientGlowLayer(color, modifier)

/**
 * Scales each channel by 1.1, capped at 1, and raises alpha to at least 0.35; e.g. (0.5, 0.95,
 * 0.2, alpha 0.1) becomes (0.55, 1, 0.22, 0.35), so the centre stop is drawn at 0.35 × 0.28 ≈
 * 0.098 alpha.
 */
fun brighten(color: Color): Color = Color(
    red = (color.red * 1.1f).coerceAtMost(1f),
    green = (color.green * 1.1f).coerceAtMost(1f),
    blue = (color.blue * 1.1f).coerceAtMost(1f),
    alpha = color.alpha.coerceAtLeast(0.35f),
)
