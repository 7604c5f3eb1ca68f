/*
 * Draws a trailer thumbnail cropped to fill its box, a dark overlay and a centred play button for
 * remote or D-pad use. The button keeps its own focus flag, and that flag drives a scale animation
 * and a border animation, so focus is shown without a ripple.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.renlevel.theme.borderWidth

@Composable
fun TrailerThumbnailCard(
    thumbnailUrl: String,
    title: String,
    modifier: Modifier,
    contentModifier: Modifier,
    onPlay: () -> Unit
) {
    // The padding comes after the caller's modifier, so the content sits inside the size the
    // caller sets.
    Box(modifier = modifier.padding(16.dp)) {
        AsyncImage(
            model = thumbnailUrl,
            contentDescription = title,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // The overlay is drawn after the image, so it darkens the picture behind the white play
        // glyph.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0x55000000))
        )
        // contentModifier is added after the centring, so the caller can attach extra modifiers to
        // the button itself.
        PlayButton(
            onClick = onPlay,
            modifier = Modifier
                .align(Alignment.Center)
                .then(contentModifier)
        )
    }
}

@Composable
private fun PlayButton(modifier: Modifier, onClick: () -> Unit) {
    // Kept in remember so the focus flag survives recomposition; both animations below read it.
    val focusedForScale = remember { mutableStateOf(false) }
    // The scale moves to 1.21 while the button is focused and back to 1.0 when it is not.
    val scale = animateFloatAsState(targetValue = if (focusedForScale.value) 1.21f else 1.0f, label = "playScale")
    // The border moves to the theme's borderWidth on focus and to zero otherwise, so no ring shows
    // when the button is unfocused.
    val border = animateDpAsState(targetValue = if (focusedForScale.value) borderWidth else 0.dp, label = "playBorder")
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = modifier
            .size(72.dp)
            .graphicsLayer {
                scaleX = scale.value
                scaleY = scale.value
            }
            .clip(CircleShape)
            .background(Color(0xAA000000))
            .border(BorderStroke(border.value, Color(0xFF3B82F6)), CircleShape)
            .onFocusChanged { state -> focusedForScale.value = state.isFocused }
            .onPreviewKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown &&
                    (event.key == Key.DirectionCenter || event.key == Key.Enter)
                ) {
                    // Returning true consumes the KeyDown, while other keys return false and pass
                    // through, so D-pad navigation still moves focus.
                    onClick(); true
                } else false
            }
            .focusable()
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(text = "▶", color = Color.White, fontSize = 28.sp)
    }
}
