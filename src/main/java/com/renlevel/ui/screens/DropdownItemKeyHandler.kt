/*
 * Handles key-down events on one dropdown item: Center or Enter calls the select action and
 * consumes the event, while every other key and every non-down event returns false and stays
 * unconsumed.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class DropdownItemKeyHandler(
    private val onSelect: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.DirectionCenter, Key.Enter -> {
                onSelect()
                true
            }

            else -> false
        }
    }
}
