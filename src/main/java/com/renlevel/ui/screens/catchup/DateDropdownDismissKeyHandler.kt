/*
 * Handles keys while the date dropdown is open: on key-down, Back or Escape calls onDismiss and
 * consumes the event, while other keys and every key-up pass through.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class DateDropdownDismissKeyHandler(
    private val onDismiss: () -> Unit,
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        // Without this check, one press would call onDismiss twice, once on down and once on up.
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.Back -> {
                onDismiss()
                true
            }
            Key.Escape -> {
                onDismiss()
                true
            }
            else -> false
        }
    }
}
