/*
 * Draws one downloads tab as a pill-shaped label, choosing its fill, text color and weight from
 * two facts: whether it is the selected tab and whether it is engaged. The caller owns the focused
 * and hovered states and this composable only reads them, so changing either one recomposes the
 * tab.
 */
package com.renlevel.ui.screens.downloads

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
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
private fun RowScope.TabContent(
    selectedTab: DownloadsTab,
    tab: DownloadsTab,
    focused: MutableState<Boolean>,
    hovered: MutableState<Boolean>,
) {
    val selected = tab == selectedTab
    // Engaged needs both flags, so a tab that is focused but not hovered counts as idle.
    val isEngaged = focused.value && hovered.value
    // Only the selected tab gets a fill, so other tabs stay transparent even when engaged.
    val backgroundColor = when {
        selected && isEngaged -> Color.White
        selected -> Color(0xFF5A657D)
        else -> Color.Transparent
    }
    val contentColor = when {
        selected && isEngaged -> Color(0xFF182338)
        selected -> Color.White
        // An unselected engaged tab shows engagement through its text color alone.
        isEngaged -> Color.White
        else -> Color(0xFFD7DFEB)
    }
    val fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium
    val modifier = Modifier.background(backgroundColor, RoundedCornerShape(999.dp))
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            text = tab.label,
            modifier = Modifier.padding(horizontal = 22.dp, vertical = 10.dp),
            color = contentColor,
            fontSize = 14.sp,
            fontWeight = fontWeight,
        )
    }
}
