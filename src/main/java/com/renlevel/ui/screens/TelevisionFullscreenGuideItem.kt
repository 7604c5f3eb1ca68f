/*
 * Draws one guide entry as a focusable card showing the program's time range, title and optional
 * description, looked up by index. The card's colors depend on two flags: focus, kept in
 * remembered state that is handed to a TelevisionFocusListener, and whether the program is airing
 * now by the wall clock. Key events are previewed by a GuideItemKeyHandler built from the shared
 * focus requester list and the select callback. Because of this, programs and focusRequesters must
 * line up index by index.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.data.television.TelevisionProgram
import com.renlevel.ui.components.playTickOnFocus

/** Shows one program row of the guide list. */
class TelevisionFullscreenGuideItem(
    private val programs: List<TelevisionProgram>,
    private val focusRequesters: List<FocusRequester>,
    private val onSelect: () -> Unit
) {
    @Composable
    operator fun invoke(index: Int) {
        // The index must be valid for both programs and focusRequesters, or the lookup throws.
        val program = programs[index]
        // The clock is read only during composition, so the highlight for the airing program moves
        // only when this item recomposes.
        val now = System.currentTimeMillis()
        // The airing window includes the start and excludes the stop, so a program running 1000 to
        // 2000 counts as current at 1000 but not at 2000.
        val isCurrent = program.startMillis <= now && program.stopMillis > now
        // Focus is tracked separately in each item, because remember is scoped to this item's
        // place in the composition.
        val focusedState = remember { mutableStateOf(false) }
        val isFocused = focusedState.value
        val shape = RoundedCornerShape(16.dp)
        // Focus takes precedence over the airing state, so a focused current program gets the
        // focus background and a white border.
        val background = if (isFocused) Color(0xFF303840) else if (isCurrent) Color(0xFF2A3238) else Color(0xFF242A2F)
        val border = if (isFocused) Color.White else if (isCurrent) Color(0xFF7DD3FC) else Color.Transparent
        // focusRequester comes before focusable so the requester reaches this node, and clip comes
        // before background so the fill keeps the rounded corners.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequesters[index])
                .playTickOnFocus(3, false)
                .clip(shape)
                .background(background, shape)
                .border(if (isFocused || isCurrent) 1.dp else 0.dp, border, shape)
                .onFocusChanged(remember { TelevisionFocusListener(focusedState) })
                .onPreviewKeyEvent(
                    remember(index, focusRequesters, onSelect) {
                        // The handler is keyed on its inputs, so it is rebuilt whenever the index,
                        // the requester list or the callback changes.
                        GuideItemKeyHandler(index, focusRequesters, onSelect)
                    }
                )
                .focusable()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val startMillis = program.startMillis
            val stopMillis = program.stopMillis
            val timeRangeText = formatDateTimeRange(startMillis, stopMillis)
            val formattedTimeRange = timeRangeText
            // The time range reuses the airing border's blue, which ties the label visually to the
            // current-program highlight.
            val textColor = if (isCurrent) Color(0xFF7DD3FC) else Color(0xFFB8C6D8)
            Text(
                text = formattedTimeRange,
                fontSize = 12.sp,
                color = textColor,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.height(4.dp))
            val title = program.title
            Text(
                text = title,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                color = Color.White,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            val description = program.description
            // A null, empty or whitespace-only description drops both the spacer and the text, so
            // the card ends at the title.
            if (description != null && !description.isBlank()) {
                Spacer(Modifier.height(6.dp))
                val descriptionText = description
                Text(
                    text = descriptionText,
                    fontSize = 13.sp,
                    color = Color(0xFFDCE5F0),
                    lineHeight = 18.sp,
                    maxLines = 5,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}
