/*
 * Shows the program guide as a modal overlay. A dimmed full-screen scrim closes the guide when
 * tapped. On top of it sits a centred panel with the title, a subtitle and either a placeholder
 * message or a lazy list of ProgramItemContent rows. The rows share this list's state, the
 * coroutine scope and the focusRequesters. onClose is passed as each row's onSelect, so Left, Back
 * and Escape in a row also close the guide.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.data.television.TelevisionProgram
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun TelevisionGuideDialogContent(
    onClose: () -> Unit,
    title: String,
    channels: List<*>,
    listState: LazyListState,
    programs: List<TelevisionProgram>,
    focusRequesters: List<FocusRequester>,
    scope: CoroutineScope,
) {
    // This clickable gets only taps that fall outside the panel, because the panel consumes its
    // own taps.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xCC000000))
            .clickable(onClick = onClose)
    ) {
        // The panel is 720dp wide and 80% of the screen high. The empty tap detector consumes taps
        // inside it, so they never reach the scrim's onClose.
        val dialogModifier = Modifier
            .align(Alignment.Center)
            .width(720.dp)
            .fillMaxHeight(0.8f)
            .background(Color(0xFF1C2430), RoundedCornerShape(24.dp))
            .border(1.dp, Color.White.copy(alpha = 0.14f), RoundedCornerShape(24.dp))
            .padding(24.dp)
            .pointerInput(Unit) { detectTapGestures { } }
        Column(modifier = dialogModifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = title,
                color = Color.White,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = "Program guide",
                color = Color(0xFF9EB0C6),
                fontSize = 14.sp
            )
            Spacer(modifier = Modifier.height(18.dp))
            // Only channels decides between the placeholder and the list. Programs are not shown
            // when channels is empty, and a non-empty channels with no programs gives an empty
            // list.
            if (channels.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        text = "EPG not available",
                        color = Color(0xFFDCE5F0),
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center
                    )
                }
            } else {
                // The same listState is handed to the rows, so their animateScrollToItem calls
                // scroll this column.
                LazyColumn(state = listState, verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Each row gets the whole list and looks up its own program by index.
                    // focusRequesters must have at least as many entries as programs.
                    itemsIndexed(programs) { index, _ ->
                        ProgramItemContent(programs, focusRequesters, scope, listState, onClose, index)
                    }
                }
            }
        }
    }
}
