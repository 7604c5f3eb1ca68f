/*
 * Key handler for the watch-history screen where Back or Escape first closes the confirm dialog
 * and, only if none is shown, closes the screen.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class WatchHistoryKeyHandler(
    private val onClose: () -> Unit,
    private val isConfirmVisible: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    /**
     * Only KeyDown is handled, so the matching KeyUp returns false.
     */
    override fun invoke(event: KeyEvent): Boolean = if (event.type != KeyEventType.KeyDown) {
        false
    } else {
        when (event.key) {
            Key.Back, Key.Escape -> {
                if (isConfirmVisible.value) isConfirmVisible.value = false else onClose()
                // Back and Escape are always consumed; every other key returns false and passes
                // on.
                true
            }
            else -> false
        }
    }
}
