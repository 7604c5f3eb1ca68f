/*
 * Turns hardware key events from a search field into actions, returning true when the event is
 * consumed. Only key-down events are handled, so key-up and other event types return false and
 * pass on. Escape and Left both call onEscape, and Down calls onDown. The three Enter-like keys
 * set the shared handling flag, then request focus and show the keyboard in a coroutine.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private class FavouritesSearchKeyHandler(
    private val onEscape: () -> Unit,
    private val scope: CoroutineScope,
    private val onDown: () -> Unit,
    private val handlingState: MutableState<Boolean>,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusRequester: FocusRequester
) : Function1<KeyEvent, Boolean> {
    override fun invoke(event: KeyEvent): Boolean = if (event.type != KeyEventType.KeyDown) false else {
        when (event.key) {
            Key.Escape -> {
                onEscape()
                true
            }
            Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> {
                // Set before the coroutine starts, so the flag is already true when this call
                // returns.
                handlingState.value = true
                scope.launch {
                    // A short pause comes before the focus request, and runCatching swallows any
                    // exception that requestFocus throws.
                    delay(24)
                    runCatching { focusRequester.requestFocus() }
                    keyboardController?.show()
                }
                true
            }
            Key.DirectionLeft -> {
                onEscape()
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
