/*
 * Handles key events for an action button. When the button is enabled, a key-down of Center, Enter
 * or numpad Enter runs onAction and consumes the event, and Down is passed to the optional
 * callback.
 */
package com.renlevel.ui.screens.einthusan

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class EinthusanActionButtonKeyListener(
    private val enabled: Boolean,
    private val onDirectionDownEnabled: (() -> Boolean)?,
    private val onAction: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean =
        if (!enabled || event.type != KeyEventType.KeyDown) {
            false
        } else when (event.key) {
            // With no callback, Down returns false and stays unconsumed, so the default focus
            // movement can still run.
            Key.DirectionDown ->
                onDirectionDownEnabled?.invoke()
                    ?: false
            Key.DirectionCenter,
            Key.Enter,
            Key.NumPadEnter -> {
                onAction()
                true
            }
            else -> false
        }
}
