/*
 * Handles key events for the show-more card and reacts only to key-down; key-up and other event
 * types return false.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class ContinueWatchShowMoreKeyHandler(
    private val onClick: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false

        return when (event.key) {
            // Any of the three select keys runs the click callback and consumes the event.
            Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                onClick()
                true
            }
            // Right is consumed with no action, so it does not pass to later handlers; every other
            // key is left unhandled.
            Key.DirectionRight -> true
            else -> false
        }
    }
}
