/*
 * Key listener for a history item. Back or Escape runs onBack. Enter, D-pad center or numpad Enter
 * runs onSelect only when not compact. Only key-down events are handled; others return false.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class WatchHistoryItemKeyHandler(
    private val onBack: () -> Unit,
    private val onSelect: () -> Unit,
    private val compact: Boolean,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false

        return when (event.key) {
            Key.Back,
            Key.Escape -> {
                onBack()
                true
            }
            Key.Enter,
            Key.DirectionCenter,
            Key.NumPadEnter -> {
                // In compact mode the select key is still consumed, so it stops here without
                // running anything.
                if (!compact) onSelect()
                true
            }
            else -> false
        }
    }
}
