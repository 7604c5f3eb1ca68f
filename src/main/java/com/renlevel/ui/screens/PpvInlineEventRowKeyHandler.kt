/*
 * Key listener for an inline event row: a key-down of Up runs onUp and consumes the event, while
 * every other key and every key-up returns false.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class PpvInlineEventRowKeyHandler(
    private val onUp: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.DirectionUp -> {
                onUp(); true
            }
            else -> false
        }
    }
}
