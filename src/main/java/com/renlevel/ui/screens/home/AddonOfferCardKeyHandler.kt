/*
 * Turns remote-control key presses on an offer card into navigation and select callbacks. It
 * returns true when the event is consumed and false when it should propagate.
 */
package com.renlevel.ui.screens.home

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class AddonOfferCardKeyHandler(
    private val canGoLeft: Boolean,
    private val onLeft: () -> Unit,
    private val onUp: () -> Unit,
    private val onDown: () -> Unit,
    private val onEnter: () -> Unit,
) {
    operator fun invoke(keyEvent: KeyEvent): Boolean {
        // Handles only key-down, so each physical press fires a callback once. Key-up and other
        // event types are never consumed.
        if (keyEvent.type != KeyEventType.KeyDown) return false
        return when (keyEvent.key) {
            // Left is consumed only when canGoLeft is set. Otherwise it returns false so the event
            // continues to other handlers.
            Key.DirectionLeft -> if (canGoLeft) {
                onLeft()
                true
            } else {
                false
            }
            Key.DirectionUp -> {
                onUp()
                true
            }
            Key.DirectionDown -> {
                onDown()
                true
            }
            // Enter, the D-pad center and the numpad enter key all trigger the same select action.
            Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> {
                onEnter()
                true
            }
            else -> false
        }
    }
}
