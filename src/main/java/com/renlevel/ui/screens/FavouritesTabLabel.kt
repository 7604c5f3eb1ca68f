/*
 * Renders one favourites tab as a rounded pill whose background and text colour depend on two
 * flags: whether this tab is the selected one, and whether the shared focus state is true. Only
 * the selected-and-focused case gets a white pill. In every other case the background stays
 * transparent.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

@Composable
fun RowScope.FavouritesTabLabel(selectedTab: FavouritesTab, tab: FavouritesTab, focusedState: MutableState<Boolean>) {
    val focused = focusedState.value
    // The 999.dp radius is far larger than half the label's height, so the corners clamp into
    // fully round ends.
    Box(modifier = Modifier
      .clip(RoundedCornerShape(999.dp))
      .background(
          color = if (selectedTab == tab) {
              if (focused) Color.White else Color.Transparent
          } else Color.Transparent),
    contentAlignment = Alignment.TopStart) {
        Text(text = tab.type.label,
            modifier = Modifier.padding(
                horizontal = 18.dp,
                vertical = 8.dp),
            fontSize = 13.sp, color = if (selectedTab == tab) {
                // Dark text appears only on the white pill, so the label stays readable against
                // it.
                if (focused) Color(0xFF182338) else Color.White
            } else if (focused) {
                Color.White
            } else {
                Color(0xFFE3E9F5)
            })
    }
}
