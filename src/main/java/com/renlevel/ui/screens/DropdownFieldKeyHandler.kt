/*
 * Turns key-down events on a dropdown field into callbacks and reports whether each event was
 * consumed. Left runs the optional left action. Center or Enter runs the select action.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class DropdownFieldKeyHandler(
    private val onLeft: (() -> Unit)?,
    private val onSelect: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up and other event types return false, so each press fires its action once rather
        // than on both down and up.
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.DirectionLeft -> {
                // With no left action, Left returns false, so the event stays unconsumed and can
                // be handled elsewhere.
                if (onLeft != null) {
                    onLeft.invoke()
                    true
                } else {
                    false
                }
            }

            Key.DirectionCenter, Key.Enter -> {
                onSelect()
                true
            }

            else -> false
        }
    }
}
