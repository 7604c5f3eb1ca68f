/*
 * Draws a fixed-size search button for D-pad navigation that handles its own directional and
 * confirm keys. Focus is tracked in local state, which drives the white border. Keys are handled
 * in a preview handler, so a key it consumes does not go on to the default focus movement.
 */
package com.renlevel.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.renlevel.R

/**
 * Buton de căutare pentru D-pad: 52×38dp, fundal închis translucid cu colțuri de 12dp
 * și bordură albă de 2dp la focus.
 *
 * Stânga apelează [onLeft], jos apelează [onDown], iar Enter / centru apelează [onClick].
 */
@Composable
fun TvSearchButton(
    focusRequester: FocusRequester,
    onClick: () -> Unit,
    onLeft: () -> Unit,
    onDown: () -> Unit,
    modifier: Modifier,
) {
    // Set by onFocusChanged below and switches the border between 2dp white and 0dp transparent.
    var isFocused by remember { mutableStateOf(false) }
    // The background and the border share this shape, so fill and outline have the same 12dp
    // corners.
    val shape = RoundedCornerShape(12.dp)
    // The focusRequester and the focus and key handlers come before focusable so that they apply
    // to the focus target it creates. The border comes after the background, so it draws on top.
    Box(
        modifier = modifier
            .width(52.dp)
            .height(38.dp)
            .background(Color(0x4A0F151F), shape)
            .focusRequester(focusRequester)
            .playTickOnFocus()
            .onFocusChanged { isFocused = it.isFocused }
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // Only KeyDown events get here. Left and Down go to the callers instead of moving
                // focus, while Up, Right and other keys return false so default handling
                // continues.
                when (event.key) {
                    Key.DirectionLeft -> { onLeft(); true }
                    Key.DirectionDown -> { onDown(); true }
                    Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> { onClick(); true }
                    else -> false
                }
            }
            .focusable()
            .border(
                width = if (isFocused) 2.dp else 0.dp,
                color = if (isFocused) Color.White else Color.Transparent,
                shape = shape,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The 18dp icon stays white at 90% alpha whether or not the button has focus, so only the
        // border shows focus.
        Image(
            painter = painterResource(R.drawable.search),
            contentDescription = "Search",
            modifier = Modifier.size(18.dp),
            colorFilter = ColorFilter.tint(Color.White.copy(alpha = 0.9f)),
        )
    }
}
