/*
 * Provides two Modifier helpers for TV focus handling. tvFocusable makes an element focusable,
 * adds a transparent 2dp rounded border, and can attach a FocusRequester and a focus callback.
 * tvButtonFocus styles an element from a focus flag the caller supplies, which the caller can take
 * from that callback.
 */
package com.renlevel.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// ğŸ”¥ Ø¯Ø§Ù„Ø© TV Focusable Ø§Ù„Ù…ØªÙƒØ§Ù…Ù„Ø©
fun Modifier.tvFocusable(
    focusRequester: FocusRequester? = null,
    onFocusChanged: ((Boolean) -> Unit)? = null
): Modifier {
    return this
        .focusable()
        .border(width = 2.dp, color = Color.Transparent, shape = RoundedCornerShape(4.dp))
        .then(
            if (focusRequester != null) {
                Modifier.focusRequester(focusRequester)
            } else {
                // The empty Modifier makes then() leave the chain unchanged when no requester is
                // given.
                Modifier
            }
        )
        .then(
            if (onFocusChanged != null) {
                // Only the isFocused flag of the focus state is passed on to the caller.
                Modifier.onFocusChanged { focusState ->
                    onFocusChanged(focusState.isFocused)
                }
            } else {
                Modifier
            }
        )
}

// Ø¯Ø§Ù„Ø© TV Button Focus
fun Modifier.tvButtonFocus(
    isFocused: Boolean,
    focusedColor: Color = Color(0xFF4CAF50),
    unfocusedColor: Color = Color(0xFF1F1F1F)
): Modifier {
    // When isFocused is true, this gives focusedColor with a 3dp white border; when false,
    // unfocusedColor with a 1dp gray border. Both use the same 8dp shape.
    return this
        .background(
            color = if (isFocused) focusedColor else unfocusedColor,
            shape = RoundedCornerShape(8.dp)
        )
        .border(
            width = if (isFocused) 3.dp else 1.dp,
            color = if (isFocused) Color.White else Color.Gray,
            shape = RoundedCornerShape(8.dp)
        )
}
