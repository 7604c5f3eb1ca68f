/*
 * Confirms a notification dialog button from the keyboard or remote: key-down of Enter, the D-pad
 * centre or numpad Enter runs onConfirm and consumes the event, and every other event passes
 * through.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class NotificationDialogButtonKeyHandler(
    private val onConfirm: () -> Unit,
  ) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean =
      when {
        // Key-up of the same keys returns false, so one press runs onConfirm only once.
        event.type == KeyEventType.KeyDown && (
          event.key == Key.Enter ||
            event.key == Key.DirectionCenter ||
            event.key == Key.NumPadEnter
        ) -> {
          onConfirm()
          true
        }

        else -> false
      }
  }
