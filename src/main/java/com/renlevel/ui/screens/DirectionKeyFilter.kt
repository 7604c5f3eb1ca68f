/*
 * Returns true only for the four arrow keys, on any event type such as key-down or key-up, and
 * false for every other key.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key

internal object DirectionKeyFilter : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean =
        event.key == Key.DirectionLeft ||
            event.key == Key.DirectionRight ||
            event.key == Key.DirectionUp ||
            event.key == Key.DirectionDown
}
