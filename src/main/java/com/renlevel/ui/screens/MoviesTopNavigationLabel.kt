/*
 * Draws a tab label as a pill-shaped box whose look follows selectedState. When true it gets a
 * white fill, a 1dp white border and dark text. When false the background is transparent, the
 * border has zero width and the text is light.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

@Composable
fun MoviesTopNavigationLabel(selectedState: MutableState<Boolean>, label: String) {
    val selected = selectedState.value
    val backgroundColor = if (selected) Color.White else Color.Transparent
    val borderColor = if (selected) Color.White else Color.Transparent
    // Corner sizes are clamped to half the shorter side, so 999dp gives fully rounded ends at any
    // label height.
    val shape = RoundedCornerShape(999.dp)
    val baseModifier = Modifier.background(backgroundColor, shape)
    // Width and colour switch together, so an unselected label draws no visible border.
    val borderWidth = if (selected) 1.dp else 0.dp
    val modifier = baseModifier.border(borderWidth, borderColor, shape)
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        val textColor = if (selected) Color(0xFF1E2430) else Color(0xFFD0D9E8)
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 18.dp, vertical = 8.dp),
            color = textColor,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
