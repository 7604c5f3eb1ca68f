/*
 * Lays out the guide as a translucent panel on the right edge of a BoxWithConstraints. The panel
 * is about a third of the available width. A title and a fixed "Program guide" caption come first.
 * Below them is either a focusable empty-state message or the scrolling program list. Both
 * branches route selection to onClose, and the empty branch places initialFocusRequester on the
 * message so focus has a target. Whether the list is shown depends on programs, while the list
 * itself renders guidePrograms together with focusRequesters.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.data.television.TelevisionProgram
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior

/** Shows the program guide panel content. */
internal class TelevisionFullscreenGuidePanelContent(
    private val title: String,
    private val programs: List<TelevisionProgram>,
    private val initialFocusRequester: FocusRequester,
    private val onClose: () -> Unit,
    private val listState: LazyListState,
    private val guidePrograms: List<TelevisionProgram>,
    private val focusRequesters: List<FocusRequester>
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // The width is a fraction of the box's maximum width, so a 960dp box gives a panel of
        // about 326dp.
        val panelWidth = scope.maxWidth * 0.34f
        // The alignment modifier needs BoxScope, so it is built inside with(scope). fillMaxSize
        // comes after the fixed width, so it fills the height but cannot widen the panel past
        // panelWidth.
        Column(
            modifier = with(scope) { Modifier.align(Alignment.CenterEnd) }
                .width(panelWidth)
                .fillMaxSize()
                .background(Color(0xDD101820))
                .border(1.dp, Color.White.copy(alpha = 0.08f))
                .padding(horizontal = 22.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val labelText = title
            Text(
                text = labelText,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                color = Color.White,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(Modifier.height(6.dp))
            val labelText2 = "Program guide"
            Text(
                text = labelText2,
                fontSize = 14.sp,
                color = Color(0xFFB8C6D8)
            )
            Spacer(Modifier.height(18.dp))
            // Emptiness is checked on programs, not on guidePrograms, so the two lists decide
            // different things.
            if (programs.isEmpty()) {
                val labelText3 = "EPG not available"
                EmptyOverlayMessage(
                    message = labelText3,
                    focusRequester = initialFocusRequester,
                    onSelect = onClose
                )
            } else {
                // The scroll behavior is provided around the list only, so the empty-state message
                // does not receive it.
                ProvideAppleTvScrollBehavior(0.12f, 0) {
                    val programList = TelevisionFullscreenGuideList(
                        listState = listState,
                        programs = guidePrograms,
                        focusRequesters = focusRequesters,
                        onSelect = onClose
                    )
                    // Selecting a row calls onClose, the same action as selecting the empty
                    // message.
                    programList()
                }
            }
        }
    }
}
