/*
 * Draws the pill-shaped label inside one catch-up tab. Its fill, outline and text colour come from
 * two inputs: whether this tab is the selected one, and whether it holds focus.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.theme.borderWidth
import com.renlevel.theme.whiteColor

@Composable
fun CatchupSectionTabLabel(
    tabSection: CatchupSection,
    selectedTab: CatchupSection,
    focusedState: MutableState<Boolean>,
    title: String,
) {
    // Reading the state through a delegate makes the label recompose whenever the focus flag
    // flips.
    val focused by focusedState
    // Selection wins over focus. The selected tab is solid white whether or not it is focused, a
    // focused unselected tab gets a translucent white, and any other tab is transparent.
    val background = when {
        tabSection == selectedTab -> Color.White
        focused -> Color.White.copy(alpha = 0.18f)
        else -> Color.Transparent
    }
    // Only a focused, unselected tab is outlined, and its width drops to 0.dp otherwise, so the
    // selected pill never shows a border.
    val border = if (focused && tabSection != selectedTab) whiteColor else Color.Transparent
    // A 999.dp corner radius is far beyond half the pill's height, so both ends are fully round.
    // The clip and the border use the same shape so the fill and the outline line up.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(background)
            .border(
                width = if (focused && tabSection != selectedTab) borderWidth else 0.dp,
                color = border,
                shape = RoundedCornerShape(999.dp),
            ),
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 18.dp, vertical = 8.dp),
            text = title,
            fontSize = 13.sp,
            color = when {
                // Dark text on the selected tab's white fill keeps it readable.
                tabSection == selectedTab -> Color(0xFF1A2130)
                focused -> Color.White
                else -> Color(0xFFD0D9E8)
            },
        )
    }
}
