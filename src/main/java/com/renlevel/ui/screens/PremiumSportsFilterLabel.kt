/*
 * Renders a one-line, ellipsized 12sp label that reads the filter text from state, so it
 * recomposes whenever that text changes.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

internal class PremiumSportsFilterLabel(
    private val filterText: MutableState<String>
) {
    @Composable
    operator fun invoke(
        scope: RowScope,
    ) {
        // Blank text, including whitespace only, shows plain "Filter"; a value of "nba" shows
        // "Filter: nba".
        Text(
            text = if (this.filterText.value.isBlank()) "Filter" else "Filter: " + this.filterText.value,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
