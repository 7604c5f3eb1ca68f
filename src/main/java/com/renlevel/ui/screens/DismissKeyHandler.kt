/*
 * Calls onDismiss on a back or escape key-down and reports the event as consumed. All other events
 * return false so they go on to other handlers.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class DismissKeyHandler(
  private val onDismiss: () -> Unit
) : (KeyEvent) -> Boolean {
  override fun invoke(event: KeyEvent): Boolean {
    // Ignoring key-up means one press dismisses once.
    if (event.type != KeyEventType.KeyDown) return false
    return when (event.key) {
      Key.Back, Key.Escape -> { onDismiss(); true }
      else -> false
    }
  }
}
