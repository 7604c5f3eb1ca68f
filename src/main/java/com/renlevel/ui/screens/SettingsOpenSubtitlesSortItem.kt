/*
 * Renders a labeled row of three buttons, one per listed SubtitleOrderBy value, for choosing the
 * sort order of subtitle search results. A click writes the chosen value into the shared
 * sortOrderState. Because that state is read during composition, every button recomposes with
 * updated selection colors.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Button
import androidx.tv.material3.Text

import com.renlevel.data.opensubtitles.SubtitleOrderBy
import com.renlevel.ui.components.playTickOnFocus

/** List item with the buttons that pick the subtitle search result order. */
internal class SettingsOpenSubtitlesSortItem(
    private val sortOrderState: MutableState<SubtitleOrderBy>,
) {
    /**
     * Declared on LazyItemScope, so it is meant to be invoked inside an item block of a lazy list.
     */
    @Composable
    fun LazyItemScope.Content() {
        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                "Sort Results By",
                color    = Color(0xFFB6C2CF),
                fontSize = 12.sp
            )
            Row(
                verticalAlignment     = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The order of this list fixes the left-to-right order of the buttons. Any
                // SubtitleOrderBy value not in this list gets no button, so if that value is
                // stored, no button shows as selected.
                val options = listOf(
                    SubtitleOrderBy.DOWNLOAD_COUNT to "Downloads",
                    SubtitleOrderBy.RATINGS        to "Rating",
                    SubtitleOrderBy.UPLOAD_DATE    to "Newest",
                )
                options.forEach { (order, label) ->
                    val sel = sortOrderState.value == order
                    // Focus colors ignore selection, so the selected option is marked only while
                    // its button is unfocused. A focusedScale of 1 keeps focused buttons from
                    // growing.
                    Button(
                        onClick  = { sortOrderState.value = order },
                        modifier = Modifier.playTickOnFocus(),
                        scale    = ButtonDefaults.scale(focusedScale = 1f),
                        colors   = ButtonDefaults.colors(
                            containerColor        = if (sel) Color(0xFF1A3A4A) else Color(0xFF232B35),
                            contentColor          = if (sel) Color(0xFF7EC8E3) else Color(0xFFB6C2CF),
                            focusedContainerColor = Color.White,
                            focusedContentColor   = Color(0xFF182338)
                        )
                    ) { Text(label) }
                }
            }
        }
    }
}
