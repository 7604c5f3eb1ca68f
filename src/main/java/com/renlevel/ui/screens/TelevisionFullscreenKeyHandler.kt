/*
 * Turns key-down events into callbacks. Up, Down and Left call their handlers, the Enter and
 * centre keys call onSelect, and Back or Escape call onBack. Right is consumed with no action.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class TelevisionFullscreenKeyHandler(
    private val onUp: () -> Unit,
    private val onDown: () -> Unit,
    private val onLeft: () -> Unit,
    private val onBack: () -> Unit,
    private val onSelect: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Other event types are not consumed.
        if (event.type != KeyEventType.KeyDown) return false
        when (event.key) {
            Key.DirectionUp -> onUp()
            Key.DirectionDown -> onDown()
            Key.DirectionLeft -> onLeft()
            Key.DirectionRight -> Unit
            Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> onSelect()
            Key.Back, Key.Escape -> onBack()
            else -> return false
        }
        return true
    }
}
