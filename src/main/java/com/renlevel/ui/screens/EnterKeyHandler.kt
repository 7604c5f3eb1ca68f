/*
 * Turns centre, Enter and numpad Enter presses into one onActivate call, reporting both key-down
 * and key-up as handled.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class EnterKeyHandler(private val onActivate: () -> Unit) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean = when {
        event.key != Key.DirectionCenter && event.key != Key.Enter && event.key != Key.NumPadEnter -> false
        // Acting on key-up means a held key fires once, while key-down still returns true so other
        // handlers skip it.
        event.type == KeyEventType.KeyUp -> { onActivate(); true }
        event.type == KeyEventType.KeyDown -> true
        else -> false
    }
}
