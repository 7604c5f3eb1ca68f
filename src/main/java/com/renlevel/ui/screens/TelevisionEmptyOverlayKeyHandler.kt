package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/** Key handler for the empty-state overlay: left, right and back run actions; other D-pad and confirm keys are consumed. */
internal class TelevisionEmptyOverlayKeyHandler(
    private val onLeft: () -> Unit,
    private val onRight: () -> Unit,
    private val onBack: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only key-down events act; key-up and other event types return false, so each press runs
        // its action once.
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.DirectionLeft -> { onLeft(); true }
            Key.DirectionRight -> { onRight(); true }
            Key.DirectionUp, Key.DirectionDown -> true // consumed without action
            Key.Back, Key.Escape -> { onBack(); true }
            // Confirm keys are consumed with no action, so they are not passed to other handlers.
            Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> true
            else -> false
        }
    }
}
