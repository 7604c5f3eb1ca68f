/*
 * Draws one pill-shaped tab per MoviesLang entry inside a TV tab row and keeps the chosen language
 * in the shared selectedLang state. Moving focus onto a tab selects its language at once, so D-pad
 * movement alone changes the selection. Each tab registers a FocusRequester in the shared
 * focusRequesters map so that other code can focus it by key. Pressing Up on any tab focuses the
 * requester that onNavigate returns for the Language top button.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Tab
import androidx.tv.material3.TabRowScope
import androidx.tv.material3.Text

// ════════════════════════════════════════════════════════════════════════════════
// Inner composables
// ════════════════════════════════════════════════════════════════════════════════
@Composable
private fun TabRowScope.LanguageTabRowContent(
    selectedLang: MutableState<MoviesLang>,
    focusRequesters: SnapshotStateMap<String, FocusRequester>,
    onNavigate: (MoviesTopButton) -> FocusRequester
) {
    // Each entry remembers its own isFocused flag, which follows hasFocus and so is also true
    // while a child of the tab holds focus.
    MoviesLang.entries.forEachIndexed { index, lang ->
        var isFocused by remember { mutableStateOf(false) }
        // Keys come from the entry's position, so the third language gets "Language_2", and
        // reordering MoviesLang.entries changes which tab a key points to.
        val key = "Language_$index"
        // getOrPut creates a requester only the first time a key is seen and reuses it on later
        // recompositions, so the stored requester stays attached to this tab.
        Tab(
            selected = selectedLang.value == lang,
            onFocus = { selectedLang.value = lang },
            modifier = Modifier
                .focusRequester(focusRequesters.getOrPut(key) { FocusRequester() })
                .onFocusChanged { isFocused = it.hasFocus }
                .onPreviewKeyEvent { keyEvent ->
                    if (keyEvent.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                    // The preview handler sees the key before the Tab does, so consuming Up here
                    // keeps the tab row from acting on it, while KeyUp and all other keys return
                    // false and pass on.
                    when {
                        keyEvent.key == Key.DirectionUp -> {
                            // runCatching swallows any exception from the lookup or from
                            // requestFocus, and Up is consumed either way.
                            runCatching { onNavigate(MoviesTopButton.Language).requestFocus() }
                            true
                        }
                        else -> false
                    }
                }
        ) {
            // The shape shrinks the 999.dp radius to half the box's smaller side, which gives
            // fully rounded ends, and the fill is white only while the tab is focused.
            Box(
                modifier = Modifier
                    .background(
                        color = if (isFocused) Color.White else Color.Transparent,
                        shape = RoundedCornerShape(999.dp)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // Dark text on the white focused pill and light text on the transparent one keep
                // the label readable in both states.
                Text(
                    text = lang.label,
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
                    color = if (isFocused) Color(0xFF1E2430) else Color(0xFFD0D9E8),
                    fontSize = 12.sp
                )
            }
        }
    }
}
