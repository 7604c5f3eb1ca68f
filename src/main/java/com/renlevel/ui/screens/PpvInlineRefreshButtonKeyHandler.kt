/*
 * Key listener for an inline refresh button: on key-down, Enter, DirectionCenter or NumPadEnter
 * runs onEnter, and Up runs onDirectionUp, both consuming the event.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class PpvInlineRefreshButtonKeyHandler(
    private val onEnter: () -> Unit,
    private val onDirectionUp: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Ignoring key-up keeps a single press from firing twice, and all other keys return false.
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> {
                onEnter(); true
            }
            Key.DirectionUp -> {
                onDirectionUp(); true
            }
            else -> false
        }
    }
}
