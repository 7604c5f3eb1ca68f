/*
 * Handles key events for a confirm button. The centre, Enter and NumPad Enter keys call onConfirm
 * on release, and Right sends focus to the requester only when a dismiss callback is present.
 * Being a (KeyEvent) -> Boolean, it can be passed straight to a key-event modifier, where true
 * means the event is consumed.
 */
package com.renlevel.ui.screens.home

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class NoSubscriptionConfirmKeyHandler(
    private val focusRequester: FocusRequester,
    private val onConfirm: () -> Unit,
    private val onDismiss: (() -> Unit)?
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        val isConfirm = event.key == Key.DirectionCenter ||
            event.key == Key.Enter ||
            event.key == Key.NumPadEnter
        val isRight = event.key == Key.DirectionRight

        // Confirm keys are consumed on key-down and acted on at key-up.
        if (isConfirm) {
            // For example, a held Enter that repeats KeyDown events triggers nothing until the
            // single KeyUp.
            if (event.type == KeyEventType.KeyDown) return true
            if (event.type == KeyEventType.KeyUp) {
                onConfirm()
                return true
            }
            // Other event types for confirm keys are not consumed.
            return false
        }

        // onDismiss is only checked for null and is never called here. When it is null, Right
        // returns false and is left to other handlers.
        if (isRight && event.type == KeyEventType.KeyDown && onDismiss != null) {
            focusRequester.requestFocus()
            return true
        }
        return false
    }
}
