/*
 * Key listener for a tab that runs onSelect on a key-down of D-pad center, Enter or numpad Enter
 * and consumes it; any other key or event type returns false.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class WatchHistoryTabKeyHandler(
    private val onSelect: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up returns false so the release passes on instead of selecting twice.
        if (event.type != KeyEventType.KeyDown) return false

        return when (event.key) {
            Key.DirectionCenter,
            Key.Enter,
            Key.NumPadEnter -> {
                onSelect()
                true
            }
            else -> false
        }
    }
}
