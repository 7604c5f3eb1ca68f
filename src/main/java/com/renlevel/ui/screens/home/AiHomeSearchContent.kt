/*
 * Draws a hint line behind an input's content. While the shared query is empty it shows one
 * ellipsized gray-blue line of sample text, and it always composes inner on top, start-aligned and
 * vertically centred.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

@Composable
private fun AiHomeSearchContent(
    query: MutableState<String>,
    inner: @Composable () -> Unit,
) {
    Box(contentAlignment = Alignment.CenterStart) {
        if (query.value.isEmpty()) {
            Text(
                text = "Romantic movies starring Madhavan released in 2024 and beyond in Tamil.",
                color = Color(0xFFB8C9D9),
                fontSize = 16.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // Composed after the hint, so the inner content draws above it in the Box and replaces
        // nothing.
        inner()
    }
}
