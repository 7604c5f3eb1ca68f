/*
 * Treats the centre, Enter and numpad Enter keys as select. It consumes both their key-down and
 * key-up but calls onSelect only on key-up, even when onSelect is null. Every other key or event
 * type returns false, which lets it pass through.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class StatusPulseKeyHandler(
    private val onSelect: (() -> Unit)?,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.key != Key.DirectionCenter && event.key != Key.Enter && event.key != Key.NumPadEnter) return false
        return when (event.type) {
            KeyEventType.KeyUp -> { onSelect?.invoke(); true }
            KeyEventType.KeyDown -> true
            else -> false
        }
    }
}
