/*
 * Maps D-pad presses on a loading row to callbacks. Left always calls onLeftKey and is consumed.
 * Up and Down are consumed only when their callback exists and returns true.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class LoadingRowKeyHandler(
    private val onLeftKey: () -> Unit,
    private val onUpKey: (() -> Boolean)?,
    private val onDownKey: (() -> Boolean)?
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Returning false for key-up means a press reaches the callbacks on key-down and not again
        // on release.
        if (keyEvent.type != KeyEventType.KeyDown) {
            return false
        }
        return when (keyEvent.key) {
            Key.DirectionLeft -> {
                onLeftKey()
                true
            }
            // A null onUpKey yields false, which leaves Up unconsumed for focus navigation.
            Key.DirectionUp -> onUpKey?.invoke() ?: false
            Key.DirectionDown -> onDownKey?.invoke() ?: false
            else -> false
        }
    }
}
