/*
 * Turns a key-down of DirectionCenter or Enter into a click. Every other key, and every key-up,
 * returns false, so the event keeps propagating to other handlers.
 */
package com.renlevel.ui.screens.home

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Fires onClick and consumes the event on key-down of DirectionCenter or Enter.
 */
internal class SeeAllBubbleKeyHandler(private val onClick: () -> Unit) : Function1<KeyEvent, Boolean> {
  public override operator fun invoke(keyEvent: KeyEvent): Boolean {
    // Checking for KeyDown keeps one press from clicking a second time on its matching key-up.
    return if (keyEvent.type == KeyEventType.KeyDown && (keyEvent.key == Key.DirectionCenter ||
        keyEvent.key == Key.Enter)) { onClick()
        true } else false
  }
}
