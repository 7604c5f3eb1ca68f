/*
 * Handles keys on the date dropdown field. On key-down, Center or Enter calls onConfirm and
 * consumes the event. Down defers to onDownKey, whose return value decides whether the event is
 * consumed.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class DateDropdownFieldKeyHandler(
    private val onConfirm: () -> Unit,
    private val onDownKey: () -> Boolean,
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.DirectionCenter, Key.Enter -> {
                onConfirm()
                true
            }
            Key.DirectionDown -> onDownKey()
            else -> false
        }
    }
}
