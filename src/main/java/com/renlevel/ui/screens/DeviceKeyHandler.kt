/*
 * Handles keys for a connected-device entry. Back or escape calls onDismiss. Enter-type keys
 * select the device's session id. Every other key is returned as unhandled.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.renlevel.data.auth.ConnectedDevice

private class DeviceKeyHandler(
  private val onDismiss: () -> Unit,
  private val enabled: Boolean,
  private val onSelect: (String) -> Unit,
  private val device: ConnectedDevice
) : (KeyEvent) -> Boolean {
  override fun invoke(event: KeyEvent): Boolean {
    // Only key-down counts, so the matching key-up cannot dismiss or select a second time.
    if (event.type != KeyEventType.KeyDown) return false
    return when (event.key) {
      Key.Back, Key.Escape -> {
        onDismiss()
        true
      }
      Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> {
        if (enabled) {
          val id = device.sessionId
          // A null sessionId is passed on as an empty string.
          onSelect(if (id != null) id else "")
        }
        // Enter-type keys are consumed even when disabled.
        true
      }
      else -> false
    }
  }
}
