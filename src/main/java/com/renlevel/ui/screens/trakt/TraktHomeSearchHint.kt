/*
 * Renders one fixed line of hint text in the body text style, with a fixed color and small
 * padding.
 */
package com.renlevel.ui.screens.trakt

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import com.renlevel.theme.AppTextStyles

/** Hint shown when a Trakt search returns no results. */
object TraktHomeSearchHint {
    @Composable
    fun Content() {
        // Start padding follows the layout direction rather than always the left edge.
        Text(
            text = "Try a different search term",
            color = Color(0xFFB6C2CF),
            style = AppTextStyles.body,
            modifier = Modifier.padding(start = 4.dp, top = 8.dp)
        )
    }
}
