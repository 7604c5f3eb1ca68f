/*
 * Draws one on-demand tab's label as a pill inside a row, picking its background and text colour
 * from whether the tab is selected and whether it has focus.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import app.compose.util.ComposeHelpers

@Composable
fun RowScope.OnDemandTabContent(tabIndex: Int, selectedTab: OnDemandTab, tab: OnDemandTab, focused: androidx.compose.runtime.MutableState<Boolean>, active: androidx.compose.runtime.MutableState<Boolean>, selectedIndex: androidx.compose.runtime.MutableState<Int>) {
    // A tab counts as focused only when the row is focused and active and this tab's index equals
    // the selected index.
    val isFocused = focused.value && active.value && selectedIndex.value == tabIndex
    // Only a tab that is both selected and focused gets the white fill; every other tab stays
    // transparent.
    val tabModifier = ComposeHelpers.backgroundRounded(999f, Modifier, if (tab == selectedTab && isFocused) Color.White else Color.Transparent)

    // Selected and focused gives dark text on the white pill, selected or focused alone gives
    // white text, and otherwise a pale tint.
    val fg =
        when {
            tab == selectedTab && isFocused -> Color(0xFF182338)
            tab == selectedTab -> Color.White
            isFocused -> Color.White
            else -> Color(0xFFE3E9F5)
        }
    Box(modifier = tabModifier, contentAlignment = Alignment.TopStart) {
        Text(text = tab.label, color = fg, fontSize = 13.sp, modifier = Modifier.padding(horizontal = 18.dp, vertical = 8.dp))
    }
}
