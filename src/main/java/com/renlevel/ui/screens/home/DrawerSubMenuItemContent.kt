/*
 * Renders one row of a drawer sub-menu inside a lazy list, labelled from labels at its index and
 * selectable by click or by a confirm key. The click lambda and DrawerSubMenuKeyHandler both call
 * onItemClick with the same index, so touch and remote input share one path.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text

class DrawerSubMenuItemContent(
    private val onItemClick: (Int) -> Unit,
    private val labels: List<String>,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // Only the row at index 0 gets the filled background; every other row stays transparent
        // whether focused or not.
        val isFirst = index == 0
        val focusRequester = remember { FocusRequester() }
        // Keyed on onItemClick and index so that a row reused with a new index or callback gets a
        // fresh lambda rather than reporting a stale index.
        val clickAction = remember(onItemClick, index) {
            { onItemClick(index) }
        }
        val keyHandler = remember(index, onItemClick) {
            DrawerSubMenuKeyHandler(onItemClick, index)
        }
        // Order matters: focusRequester comes before focusable so the requester attaches to this
        // focus target, and padding comes last so the background and click area cover the full
        // 48dp row while only the content is inset by 12dp.
        val rowModifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(
                color = if (isFirst) Color(0xFF3D67C7) else Color.Transparent,
                shape = RoundedCornerShape(10.dp)
            )
            .focusRequester(focusRequester)
            .focusable()
            .clickable(onClick = clickAction)
            .onPreviewKeyEvent(keyHandler)
            .padding(horizontal = 12.dp)

        Row(
            modifier = rowModifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // labels.get throws when index is outside labels, so the list must never show more
            // items than labels holds.
            Text(
                text = labels.get(index),
                modifier = Modifier.align(Alignment.CenterVertically),
                maxLines = 1
            )
        }
    }
}
