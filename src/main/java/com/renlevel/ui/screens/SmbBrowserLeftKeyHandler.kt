package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/** Runs [onLeft] when the left key goes down and consumes that event. */
internal class SmbBrowserLeftKeyHandler(
    val onLeft: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only the left KeyDown is consumed. The matching KeyUp and all other keys return false
        // and pass on.
        if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionLeft) {
            onLeft()
            return true
        }
        return false
    }
}
