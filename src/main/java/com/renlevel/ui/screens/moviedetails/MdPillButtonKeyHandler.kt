/*
 * Turns the remote's centre, Enter or numpad Enter key into a click and reports whether the event
 * was consumed.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/** Activates the pill on remote OK / Enter. */
internal class MdPillButtonKeyHandler(
    private val onClick: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Key-up events are ignored, so one press triggers onClick once instead of on both down
        // and up.
        if (keyEvent.type != KeyEventType.KeyDown) return false
        return when (keyEvent.key) {
            Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                // Returning true consumes the event so it does not propagate further.
                onClick(); true
            }
            else -> false
        }
    }
}
