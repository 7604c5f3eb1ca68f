/*
 * Gives Back two steps in the notifications dialog: if a notification is selected, Back clears the
 * selection, and only when nothing is selected does it call onDismiss.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.renlevel.data.notifications.UserNotification

internal class NotificationsDialogBackKeyHandler(
    private val onDismiss: () -> Unit,
    private val selectedNotificationState: MutableState<UserNotification?>,
  ) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean =
      when {
        event.type == KeyEventType.KeyDown && (
          event.key == Key.Back ||
            event.key == Key.Escape
        ) -> {
          // Both branches return true, so Back is consumed either way. For example, with one
          // notification open, the first press clears it and the second press dismisses.
          if (selectedNotificationState.value != null) {
            selectedNotificationState.value = null
          } else {
            onDismiss()
          }
          true
        }

        else -> false
      }
  }
