/*
 * Handles keys on one notification row. Key-down of Back or Escape runs onDismiss, while key-down
 * of Enter, the D-pad centre or numpad Enter stores this row's notification in selectedState.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.renlevel.data.notifications.UserNotification

internal class NotificationItemKeyHandler(
    private val onDismiss: () -> Unit,
    private val notification: UserNotification,
    private val selectedState: MutableState<UserNotification?>,
  ) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean =
      when {
        // Back is checked before the confirm keys, but the two key sets do not overlap, so the
        // order never changes the result.
        event.type == KeyEventType.KeyDown && (
          event.key == Key.Back ||
            event.key == Key.Escape
        ) -> {
          onDismiss()
          true
        }

        event.type == KeyEventType.KeyDown && (
          event.key == Key.Enter ||
            event.key == Key.DirectionCenter ||
            event.key == Key.NumPadEnter
        ) -> {
          // Selecting replaces any earlier selection. All other events, including key-up, return
          // false and stay unconsumed.
          selectedState.value = notification
          true
        }

        else -> false
      }
  }
