/*
 * Handles Compose key events, calling onLeftKey once per left-arrow press.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

// Consumes a D-pad left key press and runs the callback.
internal class LeftKeyHandler(private val onLeftKey: () -> Unit) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only KeyDown counts, so the matching KeyUp and every other key return false and stay
        // unhandled.
        return if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionLeft) {
            onLeftKey()
            true
        } else {
            false
        }
    }
}
