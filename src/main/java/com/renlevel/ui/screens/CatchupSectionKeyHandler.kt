/*
 * Turns key presses on one catch-up section tab into navigation. Left and right move the selection
 * and focus to the neighbouring entry in the sections list. Enter-style keys select this tab, down
 * is handed to the caller, and Escape or left on the first tab goes back. Each instance is a
 * function from KeyEvent to Boolean, so it plugs straight into a preview key modifier, where true
 * consumes the event and false lets it continue.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.ui.screens.catchup.requestFocusSafely

/**
 * index must be this section's position in sections. selectedSection is a snapshot taken when the
 * handler is built.
 */
internal class CatchupSectionKeyHandler(
    private val section: CatchupSection,
    private val index: Int,
    private val onBack: () -> Unit,
    private val sections: List<Pair<CatchupSection, String>>,
    private val onSectionSelected: (CatchupSection) -> Unit,
    private val focusRequesters: Map<CatchupSection, FocusRequester>,
    private val selectedSection: CatchupSection,
    private val onMoveDown: () -> Unit,
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        // Key-up and other event types return false, so each press acts only once.
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.Escape -> {
                onBack()
                true
            }
            Key.DirectionLeft -> {
                if (index == 0) {
                    onBack()
                } else {
                    val previous = sections[index - 1].first
                    onSectionSelected(previous)
                    // If the map has no requester for the neighbour, the selection still changes
                    // but focus stays where it is.
                    focusRequesters[previous]?.requestFocusSafely()
                }
                true
            }
            Key.DirectionRight -> {
                // On the last tab, right is not consumed, so the event passes on to other
                // handlers.
                if (index < sections.lastIndex) {
                    val next = sections[index + 1].first
                    onSectionSelected(next)
                    focusRequesters[next]?.requestFocusSafely()
                    true
                } else {
                    false
                }
            }
            Key.Enter,
            Key.DirectionCenter,
            Key.NumPadEnter -> {
                // Skips the callback when this tab is already selected, so repeated presses cause
                // no redundant selection.
                if (selectedSection != section) onSectionSelected(section)
                true
            }
            Key.DirectionDown -> {
                onMoveDown()
                true
            }
            else -> false
        }
    }
}
