/*
 * Draws one pill-shaped tab in a row of series filters, picking its background and text colour
 * from two separate conditions: whether this tab's filter is the active one, and whether this tab
 * currently counts as focused. The focused state comes from three shared MutableState values, so
 * the tab redraws whenever any of them changes.
 */
package com.renlevel.ui.screens.series

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip

class SeriesTabItem(
    private val index: Int,
    private val selectedFilter: SeriesFilter,
    private val filter: SeriesFilter,
    private val hasFocus: MutableState<Boolean>,
    private val isVisible: MutableState<Boolean>,
    private val focusedIndex: MutableState<Int>
) {
    @Composable
    operator fun RowScope.invoke() {
        // Counts as focused only when the row has focus, is visible and the shared focusedIndex
        // equals this tab's index; e.g. focusedIndex 2 highlights only the tab built with index 2.
        val selected = 
            hasFocus.value && isVisible.value && focusedIndex.value == index
        Box(
            modifier = Modifier.clip(RoundedCornerShape(999.dp)).background(
                when {
                    // The white fill appears only on a tab that is both active and focused; every
                    // other combination leaves the pill transparent.
                    selectedFilter == filter && selected -> Color.White
                    else -> Color.Transparent
                }
            ), 
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                filter.label, 
                modifier = Modifier.padding(
                    horizontal = 18.dp, vertical = 8.dp
                ), 
                color = when {
                    // Dark text keeps the label readable on the white fill; active-but-unfocused
                    // and focused-but-inactive tabs both get white text, and all others a lighter
                    // tint.
                    selectedFilter == filter && selected -> Color(0xFF182338)
                    selectedFilter == filter -> Color.White
                    selected -> Color.White
                    else -> Color(0xFFE3E9F5)
                }, fontSize = 13.sp
            )
        }
    }
}
