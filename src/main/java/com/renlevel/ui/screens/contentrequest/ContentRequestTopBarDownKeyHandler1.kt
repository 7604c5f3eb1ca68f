/*
 * Handles key events: a Down-arrow press runs onDownKey and returns true to mark the event
 * consumed. Every other event returns false.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class ContentRequestTopBarDownKeyHandler1(
    private val onDownKey: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only KeyDown matches, so the KeyUp of the same press falls through unhandled.
        return if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown) {
            onDownKey()
            true
        } else {
            false
        }
    }
}
