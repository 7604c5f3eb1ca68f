/*
 * Handles key events for a dismiss button. The centre, Enter and NumPad Enter keys call onConfirm
 * and then onDismiss on release, and Left sends focus to the requester. Both callbacks are
 * required, so Left is always handled, unlike Right in the confirm handler.
 */
package com.renlevel.ui.screens.home

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class NoSubscriptionDismissKeyHandler(
    private val focusRequester: FocusRequester,
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        val isConfirm = event.key == Key.DirectionCenter ||
            event.key == Key.Enter ||
            event.key == Key.NumPadEnter
        val isLeft = event.key == Key.DirectionLeft

        // Confirm keys are consumed on key-down and acted on at key-up.
        if (isConfirm) {
            if (event.type == KeyEventType.KeyDown) return true
            if (event.type == KeyEventType.KeyUp) {
                // On every confirm release, onConfirm runs before onDismiss.
                onConfirm()
                onDismiss()
                return true
            }
            return false
        }

        // Only KeyDown is consumed, so the matching Left KeyUp returns false and passes on.
        if (isLeft && event.type == KeyEventType.KeyDown) {
            focusRequester.requestFocus()
            return true
        }
        return false
    }
}
