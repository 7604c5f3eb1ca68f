/*
 * Key listener that runs onSelect on a key-down of Enter, D-pad center or numpad Enter and returns
 * true to consume it. Other keys return false so they pass to other handlers.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class WatchHistoryDialogButtonKeyHandler(
    private val onSelect: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up and other event types return false, so one press fires onSelect once and not
        // again on release.
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.Enter,
            Key.DirectionCenter,
            Key.NumPadEnter -> {
                onSelect()
                true
            }
            else -> false
        }
    }
}
