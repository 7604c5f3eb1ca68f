/*
 * Key handler for the row's trailing item. Its logic is the same as the per-item handler: on
 * key-down, Up and Down request focus on their targets. Any other key or key-up event returns
 * false.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class CastListKeyNavigation(
    private val up: FocusRequester,
    private val down: FocusRequester,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) {
            return false
        }
        return when (event.key) {
            // What requestFocusSafely returns decides whether the event is consumed.
            Key.DirectionUp -> up.requestFocusSafely()
            Key.DirectionDown -> down.requestFocusSafely()
            else -> false
        }
    }
}
