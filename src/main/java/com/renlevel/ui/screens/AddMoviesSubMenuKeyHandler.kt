/*
 * Turns D-pad and Enter key-down events into the matching callbacks and reports whether the event
 * was consumed; key-up events and all other keys are left unhandled.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class AddMoviesSubMenuKeyHandler(
    private val onUp: () -> Unit,
    private val onDown: () -> Unit,
    private val onLeft: (() -> Unit)?,
    private val onRight: (() -> Unit)?,
    private val onEnter: () -> Unit
) : Function1<KeyEvent, Boolean> {

    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.DirectionUp -> { onUp(); true }
            Key.DirectionDown -> { onDown(); true }
            // Left and Right are optional, so they only count as consumed when a callback was
            // supplied; otherwise the event stays free for other handlers.
            Key.DirectionLeft -> { onLeft?.invoke(); onLeft != null }
            Key.DirectionRight -> { onRight?.invoke(); onRight != null }
            Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> { onEnter(); true }
            else -> false
        }
    }
}
