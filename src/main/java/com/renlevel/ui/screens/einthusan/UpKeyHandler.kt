/*
 * Turns a Boolean callback into a key-event handler that reacts only to Up-direction key-down
 * events.
 */
package com.renlevel.ui.screens.einthusan

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.key

private class UpKeyHandler(
    private val onUpPressed: () -> Boolean,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Evaluation stops at the first false check, so onUpPressed runs only for an Up key-down.
        // Its result is returned as the handler's result.
        return event.type == KeyEventType.KeyDown &&
            event.key == Key.DirectionUp &&
            onUpPressed()
    }
}
