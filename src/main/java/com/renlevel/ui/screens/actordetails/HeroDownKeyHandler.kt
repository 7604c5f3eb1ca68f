/*
 * Key handler that moves focus to focusRequester on a Down key press, but only when rowIndex is
 * above zero, and consumes that event.
 */
package com.renlevel.ui.screens.actordetails

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class HeroDownKeyHandler(private val rowIndex: Int, private val focusRequester: FocusRequester) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Down moves focus on only when rowIndex is positive
        if (keyEvent.type == KeyEventType.KeyDown &&
            keyEvent.key == Key.DirectionDown &&
            rowIndex > 0
        ) {
            focusRequester.requestFocus()
            return true
        }
        // Key-up events, other keys, and Down at a rowIndex of zero or below return false and pass
        // on to the default handling.
        return false
    }
}
