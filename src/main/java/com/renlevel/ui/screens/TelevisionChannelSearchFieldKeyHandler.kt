/*
 * Handles remote-control key-down events on a search field that is not yet being edited. A select
 * key switches it into search mode, then a coroutine focuses the text field and shows the software
 * keyboard. Arrow keys are forwarded to navigation callbacks. Left, up and down are always
 * consumed; right is consumed only when onRight is non-null.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.key
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private class TelevisionChannelSearchFieldKeyHandler(
    private val scope: CoroutineScope,
    private val onLeft: () -> Unit,
    private val onRight: (() -> Unit)?,
    private val onUp: () -> Unit,
    private val onDown: () -> Unit,
    private val searchActive: MutableState<Boolean>,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusRequester: FocusRequester
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false

        return when (event.key) {
            // Three keys are covered, so the remote centre button, Enter and numpad Enter all open
            // search.
            Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> {
                // The flag is set at once, before the delayed focus request in the coroutine runs.
                searchActive.value = true
                scope.launch {
                    // Give the text field a frame to become focusable before opening the keyboard
                    delay(24L)
                    // requestFocus throws if the requester is not yet attached; the failure is
                    // swallowed and the keyboard is still asked to show.
                    runCatching { focusRequester.requestFocus() }
                    // With a null controller, only focus is requested.
                    keyboardController?.show()
                }
                // The event is consumed immediately, before the coroutine finishes.
                true
            }
            Key.DirectionLeft -> {
                onLeft()
                true
            }
            Key.DirectionRight -> {
                if (onRight != null) {
                    onRight()
                    true
                } else {
                    false
                }
            }
            Key.DirectionUp -> {
                onUp()
                true
            }
            Key.DirectionDown -> {
                onDown()
                true
            }
            else -> false
        }
    }
}
