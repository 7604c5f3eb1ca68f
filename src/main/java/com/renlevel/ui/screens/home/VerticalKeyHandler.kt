/*
 * Answers preview key events for up and down by calling optional callbacks whose result marks the
 * event consumed. Every other key, and any event that is not KeyDown, returns false.
 */
package com.renlevel.ui.screens.home

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class VerticalKeyHandler(
    private val onUp: (() -> Boolean)?,
    private val onDown: (() -> Boolean)?
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp && onUp != null) {
            return onUp()
        }
        if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown) {
            // A null onDown yields false, leaving the event unconsumed.
            return onDown?.invoke() ?: false
        }
        return false
    }
}
