/*
 * Draws a single-line action button at a fixed height with shared rest and focused colours,
 * passing clicks straight to onClick.
 */
package com.renlevel.ui.components

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text

/** A dialog action button: dark at rest, white with dark text when focused, with the click tick. */
@Composable
fun TVActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    focusRequester: FocusRequester? = null,
    height: Dp = 48.dp,
    shape: Shape = RoundedCornerShape(12.dp),
) {
    // A null focusRequester adds an empty Modifier, so the button is still focusable but cannot be
    // reached by an explicit request. A focused button grows to 103 %, and a long label is cut to
    // one line with an ellipsis.
    Button(
        onClick = onClick,
        modifier = modifier.height(height).then(focusRequester?.let { Modifier.focusRequester(it) } ?: Modifier).playTickOnFocus(),
        enabled = enabled,
        shape = ButtonDefaults.shape(shape),
        colors = ButtonDefaults.colors(Color(0xFF2B3138), Color.White, Color.White, Color(0xFF0B0D10)),
        scale = ButtonDefaults.scale(focusedScale = 1.03f),
    ) { Text(text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis) }
}
