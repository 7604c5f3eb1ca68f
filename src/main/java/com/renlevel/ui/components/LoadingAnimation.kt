/*
 * Draws shimmering placeholders for content that is still loading: a dark diagonal band whose
 * lighter middle sweeps across the shape every 1.2 seconds. ShimmerBox sizes and clips one shape.
 * The LoadingAnimation, LoadingLine and ShimmerBlock wrappers pass straight through to it,
 * ShimmerGridCard stacks two of them, and ShimmerFill repeats the same animation for a shape that
 * fills its parent. Each call keeps its own infinite transition, so its sweep starts when that
 * call enters composition.
 */
package com.renlevel.ui.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun ShimmerBox(
    width: Dp = Dp.Unspecified,
    height: Dp = Dp.Unspecified,
    cornerRadius: Dp = 12.dp,
    modifier: Modifier = Modifier,
) {
    val transition = rememberInfiniteTransition(label = "shimmer")
    // Moves from 0 to 1000 pixels in 1200 ms, then jumps back to 0 and repeats.
    val shimmerTranslate by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            animation = tween(1200),
            repeatMode = RepeatMode.Restart,
        ),
        label = "shimmerTranslate",
    )

    // The gradient runs from (t − 300, 0) to (t, 300), a 300-pixel diagonal. At t = 500 the light
    // colour sits at (350, 150), and areas beyond either end take the dark edge colour.
    val brush = Brush.linearGradient(
        colors = listOf(
            Color(0xFF2B3138),
            Color(0xFF3A424B),
            Color(0xFF2B3138),
        ),
        start = Offset(shimmerTranslate - 300f, 0f),
        end = Offset(shimmerTranslate, 300f),
    )

    // An unspecified width or height adds no size, which leaves sizing to the caller's modifier or
    // the parent.
    Box(
        modifier = modifier
            .then(if (width != Dp.Unspecified) Modifier.width(width) else Modifier)
            .then(if (height != Dp.Unspecified) Modifier.height(height) else Modifier)
            .clip(RoundedCornerShape(cornerRadius))
            .background(brush),
    )
}

@Composable
fun LoadingAnimation(width: Dp, height: Dp, cornerRadius: Dp, modifier: Modifier = Modifier) = ShimmerBox(width, height, cornerRadius, modifier)

@Composable
fun LoadingLine(width: Dp, height: Dp, cornerRadius: Dp, modifier: Modifier = Modifier) = ShimmerBox(width, height, cornerRadius, modifier)

@Composable
fun ShimmerBlock(width: Dp, height: Dp, cornerRadius: Dp, modifier: Modifier = Modifier) = ShimmerBox(width, height, cornerRadius, modifier)

/** Placeholder of a person card in a grid: a round photo and a name line. */
@Composable
fun ShimmerGridCard(modifier: Modifier = Modifier) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // A 50.5 dp corner on a 101 dp square makes the photo placeholder a circle.
        ShimmerBox(101.dp, 101.dp, 50.5.dp)
        ShimmerBox(80.dp, 12.dp, 4.dp)
    }
}

@Composable
fun ShimmerFill(modifier: Modifier = Modifier, cornerRadius: Dp = 12.dp) {
    val transition = rememberInfiniteTransition(label = "shimmer")
    val shimmerTranslate by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            animation = tween(1200),
            repeatMode = RepeatMode.Restart,
        ),
        label = "shimmerTranslate",
    )

    val brush = Brush.linearGradient(
        colors = listOf(
            Color(0xFF2B3138),
            Color(0xFF3A424B),
            Color(0xFF2B3138),
        ),
        start = Offset(shimmerTranslate - 300f, 0f),
        end = Offset(shimmerTranslate, 300f),
    )

    // Unlike ShimmerBox, this always takes the full space its parent allows.
    Box(
        modifier = modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(cornerRadius))
            .background(brush),
    )
}
