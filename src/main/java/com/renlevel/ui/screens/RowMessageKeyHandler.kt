/*
 * Turns key-down D-pad presses into row callbacks, following the same rules as
 * LoadingRowKeyHandler. Left calls onLeftKey and is always consumed, while Up and Down depend on
 * their optional callbacks.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class RowMessageKeyHandler(
    private val onLeftKey: () -> Unit,
    private val onUpKey: (() -> Boolean)?,
    private val onDownKey: (() -> Boolean)?
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Key-up and other event types pass through untouched, so each press triggers its callback
        // only once, on key-down.
        if (keyEvent.type != KeyEventType.KeyDown) {
            return false
        }
        return when (keyEvent.key) {
            Key.DirectionLeft -> {
                onLeftKey()
                true
            }
            // If onUpKey is null or returns false, the result is false and the event continues to
            // other handlers.
            Key.DirectionUp -> onUpKey?.invoke() ?: false
            Key.DirectionDown -> onDownKey?.invoke() ?: false
            else -> false
        }
    }
}
