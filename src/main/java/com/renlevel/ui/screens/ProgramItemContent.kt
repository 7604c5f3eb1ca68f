/*
 * Renders one row of the program guide: a time range, a title and an optional description inside a
 * rounded, focusable card. The row's look depends on two flags, whether it holds focus and whether
 * the program is airing now, with focus taking priority over the airing highlight. Gaining focus
 * scrolls the shared list to this row. Up and Down keys move focus through the shared
 * focusRequesters list by index. Left, Back and Escape call onSelect. Callers must pass an index
 * that is valid for both programs and focusRequesters.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.data.television.TelevisionProgram
import com.renlevel.ui.components.playTickOnFocus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun ProgramItemContent(
    programs: List<TelevisionProgram>,
    focusRequesters: List<FocusRequester>,
    scope: CoroutineScope,
    listState: LazyListState,
    onSelect: () -> Unit,
    index: Int,
) {
    // Throws if index is outside programs, so the caller must keep the item count in step with
    // this list.
    val program = programs[index]
    val nowMs = System.currentTimeMillis()
    // The start is inclusive and the stop exclusive: with start 1000, stop 2000 and now 2000 the
    // row is not current. The time is read only when the row recomposes, so the highlight does not
    // move on by itself.
    val currentProgram = program.startMillis <= nowMs && program.stopMillis > nowMs
    // Written only by onFocusChanged below; reading it here recomposes the row so the colours and
    // border follow focus.
    val focusedState = remember { mutableStateOf(false) }
    val isFocused = focusedState.value
    // focusRequester comes before focusable so requestFocus from neighbouring rows reaches this
    // node. Padding comes last, so the background and border wrap the padded content.
    val rowModifier = Modifier
        .fillMaxWidth()
        .focusRequester(focusRequesters[index])
        .playTickOnFocus()
        .background(
            if (isFocused) Color(0xFF303840) else if (currentProgram) Color(0xFF2A3238) else Color(0x33273345),
            RoundedCornerShape(16.dp)
        )
        .border(
            if (isFocused || currentProgram) 1.dp else 0.dp,
            if (isFocused) Color.White else if (currentProgram) Color(0xFF7DD3FC) else Color.Transparent,
            RoundedCornerShape(16.dp)
        )
        .onFocusChanged { focusState ->
            focusedState.value = focusState.isFocused
            if (focusState.isFocused) {
                // animateScrollToItem suspends, so it runs in the caller's scope. It brings this
                // index to the first visible slot of the list.
                scope.launch {
                    listState.animateScrollToItem(index)
                }
            }
        }
        // Moves focus between guide rows and closes the guide on back.
        .onPreviewKeyEvent { event ->
            if (event.type != KeyEventType.KeyUp) {
                // Key-down and repeat events are handled, and key-up is ignored, so one press
                // moves focus one row.
                when (event.key) {
                    // On the first row Up is not consumed and falls through to false, so the
                    // default focus search still runs.
                    Key.DirectionUp -> if (index > 0) {
                        focusRequesters[index - 1].requestFocus()
                        return@onPreviewKeyEvent true
                    }
                    // The bound comes from focusRequesters, not programs. The two lists must have
                    // the same length for Down to reach the last row.
                    Key.DirectionDown -> if (index < focusRequesters.lastIndex) {
                        focusRequesters[index + 1].requestFocus()
                        return@onPreviewKeyEvent true
                    }
                    // Consumed so that Back does not also reach handlers further up.
                    Key.DirectionLeft, Key.Back, Key.Escape -> {
                        onSelect()
                        return@onPreviewKeyEvent true
                    }
                }
            }
            // Keys that are not handled, and every key-up, go on to other handlers.
            false
        }
        .focusable()
        .padding(16.dp)
    Column(modifier = rowModifier) {
        val formattedTime = formatDateTimeRange(program.startMillis, program.stopMillis)
        Text(
            text = formattedTime,
            color = if (currentProgram) Color(0xFF7DD3FC) else Color(0xFFB8C6D8),
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = program.title,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            color = Color.White
        )
        val description = program.description
        // Null, empty and whitespace-only descriptions are hidden, along with the spacer above
        // them.
        val displayDescription = if (description.isNullOrBlank() == true) null else description
        if (displayDescription != null) {
            Spacer(modifier = Modifier.height(6.dp))
            displayDescription?.let { description ->
                Text(
                    text = description,
                    color = Color(0xFFDCE5F0),
                    fontSize = 13.sp,
                    lineHeight = 18.sp
                )
            }
        }
    }
}
