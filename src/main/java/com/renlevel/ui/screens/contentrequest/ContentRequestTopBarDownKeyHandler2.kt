/*
 * Runs onDownKey when the Down arrow is pressed and returns true to consume the event. Any other
 * key or event type returns false.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class ContentRequestTopBarDownKeyHandler2(
    private val onDownKey: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Matching only KeyDown keeps the callback to one run per press.
        return if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown) {
            onDownKey()
            true
        } else {
            false
        }
    }
}
