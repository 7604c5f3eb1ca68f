/*
 * Key handler for a single cast item. On key-down, Up asks focus to move to the up requester and
 * Down to the down requester. Other keys and all key-up events return false, so the event is
 * passed on.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class CastItemKeyNavigation(
    private val up: FocusRequester,
    private val down: FocusRequester,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) {
            return false
        }
        return when (event.key) {
            // What requestFocusSafely returns decides whether the key event is consumed.
            Key.DirectionUp -> up.requestFocusSafely()
            Key.DirectionDown -> down.requestFocusSafely()
            else -> false
        }
    }
}
