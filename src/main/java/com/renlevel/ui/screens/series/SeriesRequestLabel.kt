/*
 * Composable label for the request control. Its text colour is read from highlightedState, so it
 * recomposes with that state and switches between a fixed dark colour and white.
 */
package com.renlevel.ui.screens.series

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

private class SeriesRequestLabel(
    private val highlightedState: MutableState<Boolean>,
) {
    @Composable
    fun invoke(scope: RowScope) {
        Text(
            text = "Request Content",
            color = if (highlightedState.value) Color(0xFF182338) else Color.White,
            fontSize = 13.sp,
        )
    }
}
