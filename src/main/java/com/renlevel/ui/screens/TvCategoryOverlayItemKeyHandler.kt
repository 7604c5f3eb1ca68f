/*
 * Handles key presses on a category overlay item. A confirm key (D-pad centre, Enter or keypad
 * Enter) runs onSelect and consumes the event, and every other key passes through.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.key

class TvCategoryOverlayItemKeyHandler(
    private val onSelect: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only KeyDown counts, so the matching KeyUp returns false and one press does not run
        // onSelect twice.
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                onSelect()
                true
            }
            else -> false
        }
    }
}
