/*
 * Defines two text-only contents for BoxScope slots in the player: a next-episode label and a
 * close glyph. Both use the same font size and vertical padding, so their boxes match in height.
 */
package com.renlevel.ui.screens.player

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

internal val nextEpisodeLabel: @Composable() (BoxScope.() -> Unit) = lambda@{
    Text(
        text = "Next Episode  ▶",
        color = Color.White,
        fontSize = 15.sp,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
    )
}

/**
 * Narrower horizontal padding than the next-episode label makes this a smaller box of the same
 * height.
 */
internal val closeIcon: @Composable() (BoxScope.() -> Unit) = lambda@{
    Text(
        text = "✕",
        color = Color(0xFFB0BAC5),
        fontSize = 15.sp,
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
    )
}
