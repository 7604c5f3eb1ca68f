/*
 * Handles key-down events for the row at index within a list sharing focusRequesters. Up and Down
 * move focus to the neighbouring row, and Back or Escape call onBack. Left, Right and the select
 * keys are consumed without doing anything.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class TelevisionFullscreenGuideKeyHandler(
    private val index: Int,
    private val focusRequesters: List<FocusRequester>,
    private val onBack: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Other event types, such as key-up, return false.
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.DirectionUp -> {
                // At the first row, Up is still consumed and does nothing.
                if (index - 1 >= 0) focusRequesters[index - 1].requestFocus()
                true
            }
            Key.DirectionDown -> {
                // Likewise, at the last row Down is consumed without moving focus.
                if (index + 1 < focusRequesters.size) focusRequesters[index + 1].requestFocus()
                true
            }
            Key.DirectionLeft, Key.DirectionRight -> {
                true
            }
            Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> {
                true
            }
            Key.Back, Key.Escape -> {
                onBack()
                true
            }
            else -> false
        }
    }
}
