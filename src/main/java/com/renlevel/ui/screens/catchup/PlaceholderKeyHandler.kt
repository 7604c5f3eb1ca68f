/*
 * Turns a left-arrow key press into a call to onLeft and reports every other key event as
 * unhandled.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class PlaceholderKeyHandler(private val onLeft: () -> Unit) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only KeyDown matches, so releasing the key returns false and does not call onLeft a
        // second time.
        if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionLeft) {
            onLeft()
            return true
        }
        return false
    }
}
