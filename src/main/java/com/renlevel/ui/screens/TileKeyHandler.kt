/*
 * Tile key handling. Back or escape calls onBack. Enter-type keys call onClick when the tile is
 * enabled. Every other key is left unhandled.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class TileKeyHandler(
  private val onBack: () -> Unit,
  private val onClick: (() -> Unit)?,
  private val enabled: Boolean
) : (KeyEvent) -> Boolean {
  override fun invoke(event: KeyEvent): Boolean {
    // Key-up events are ignored, so each press acts once.
    if (event.type != KeyEventType.KeyDown) return false
    return when (event.key) {
      Key.Back, Key.Escape -> { onBack(); true }
      Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> {
        // Deshabilitado: la tecla se consume igualmente.
        if (!enabled) {
          true
        } else {
          onClick?.invoke()
          // An enabled tile with no onClick reports the key as unconsumed, so other handlers can
          // take it.
          onClick != null
        }
      }
      else -> false
    }
  }
}
