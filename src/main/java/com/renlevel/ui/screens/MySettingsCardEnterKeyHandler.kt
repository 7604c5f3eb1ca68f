/*
 * Handles hardware key events for a settings card: key-down of Enter, D-pad center or numeric-pad
 * Enter runs the optional action and reports the event consumed, while every other event returns
 * false.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class MySettingsCardEnterKeyHandler(
    private val onEnterKey: (() -> Unit)?,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only key-down is checked, so the matching key-up of the same key returns false and stays
        // unconsumed.
        if (event.type == KeyEventType.KeyDown) {
            if (event.key in listOf(Key.Enter, Key.DirectionCenter, Key.NumPadEnter)) {
                // The key is consumed only when there is an action to run.
                if (onEnterKey != null) {
                    onEnterKey.invoke()
                    return true
                }
            }
        }
        return false
    }
}
