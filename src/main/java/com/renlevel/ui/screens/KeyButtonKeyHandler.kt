/*
 * Key-down handler for a key button: Center or Enter runs the select action and consumes the
 * event.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class KeyButtonKeyHandler(
    private val onSelect: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            // Left is named here but still returns false, like any other unmatched key.
            Key.DirectionLeft -> false
            Key.DirectionCenter, Key.Enter -> {
                onSelect()
                true
            }

            else -> false
        }
    }
}
