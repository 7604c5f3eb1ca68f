/*
 * Key handler for one item in a vertical guide dialog. On key down, Up and Down move focus to the
 * neighbouring entry in focusRequesters, Back or Escape calls onBack, and Enter-type keys are
 * consumed without action; itemIndex must be this item's position in focusRequesters.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class GuideDialogKeyHandler(
    private val itemIndex: Int,
    private val focusRequesters: List<FocusRequester>,
    private val onBack: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up and other event types pass through unhandled.
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.DirectionUp -> {
                val target = itemIndex - 1
                if (target >= 0) {
                    focusRequesters[target].requestFocus()
                }
                // Returning true even at either end of the list keeps the key from propagating
                // further.
                true
            }
            Key.DirectionDown -> {
                val target = itemIndex + 1
                if (target < focusRequesters.size) {
                    focusRequesters[target].requestFocus()
                }
                true
            }
            Key.Back, Key.Escape -> {
                onBack()
                true
            }
            Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> true
            else -> false
        }
    }
}
