/*
 * Draws one row of the stream option list for a given index: a play glyph, the source title and a
 * secondary line. The row is focusable through the caller's FocusRequester for that option's key.
 * Clicking the row first stores the option in SportsViewModel through rememberStream, then passes
 * it to onOptionSelected. The secondary line shows channel number and group when present, and
 * falls back to the channel title otherwise.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.data.sports.SportsStreamOption
import com.renlevel.viewModels.SportsViewModel

internal class StreamOptionItem(
    private val options: List<SportsStreamOption>,
    private val focusRequesters: Map<String, FocusRequester>,
    private val viewModel: SportsViewModel,
    private val onOptionSelected: (SportsStreamOption) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within options, or the list lookup throws.
        val option = options[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp)
                .focusRequester(focusRequesters.getValue(option.key))
                .testTag("sports-stream-${option.key}")
                .sportsOptionSelectable(
                    selected = true,
                    onClick = {
                        viewModel.rememberStream(option)
                        onOptionSelected(option)
                    },
                    scale = 1f,
                )
                .padding(10.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("▶", fontSize = 16.sp, color = playIconColor)
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = option.source.title,
                    color = Color.White,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                // Blank or null parts are dropped. For example, tvgChNo "12" with group "News"
                // gives "#12 · News", and a blank group gives just "#12".
                val secondary = listOfNotNull(
                    option.source.tvgChNo?.takeIf(String::isNotBlank)?.let { "#$it" },
                    option.source.group?.takeIf(String::isNotBlank),
                ).joinToString(" · ")

                // When both parts are missing, secondary is empty and the channel title is shown
                // instead.
                Text(
                    text = secondary.ifBlank { option.channelTitle },
                    color = Color.LightGray,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}
