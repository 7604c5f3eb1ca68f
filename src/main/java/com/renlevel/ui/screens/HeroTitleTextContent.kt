/*
 * Draws a hero title in white with the size, weight and family of AppTextStyles.heroTitle, cut to
 * two lines with an ellipsis.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import androidx.tv.material3.Text
import com.renlevel.theme.AppTextStyles

internal class HeroTitleTextContent(
    private val title: String
) {
    @Composable
    operator fun invoke() {
        // A title of only whitespace also shows the placeholder.
        val text = title.ifBlank { "Featured content" }
        val style = AppTextStyles.heroTitle
        Text(
            text = text,
            color = Color.White,
            fontSize = style.fontSize,
            fontWeight = style.fontWeight,
            fontFamily = style.fontFamily,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}
