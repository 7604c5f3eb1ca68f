/*
 * Handles key-down events on a control that opens search and returns true for each key it acts on.
 * Escape and Left clear focus and call onDismiss, and Down clears focus and calls onDown. Enter,
 * center and numpad Enter set searchActive to true, then in a coroutine on scope request focus
 * from focusRequester and show the keyboard.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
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

private class SearchKeyHandler(
    private val onDismiss: () -> Unit,
    private val scope: CoroutineScope,
    private val onDown: () -> Unit,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val searchActive: MutableState<Boolean>,
    private val focusRequester: FocusRequester
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.Escape -> {
                clearFocusAndHideKeyboard(focusManager, keyboardController)
                onDismiss(); true
            }
            Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> {
                searchActive.value = true
                // Focus is requested 24 ms after searchActive is set rather than in the same call;
                // runCatching keeps a throwing requestFocus from skipping show.
                scope.launch {
                    delay(24L)
                    runCatching { focusRequester.requestFocus() }
                    keyboardController?.show()
                }
                // Returns true at once, while the focus request runs later; nothing here cancels
                // it if another key arrives first.
                true
            }
            // Left does the same as Escape, so both dismiss.
            Key.DirectionLeft -> {
                clearFocusAndHideKeyboard(focusManager, keyboardController)
                onDismiss()
                true
            }
            Key.DirectionDown -> {
                clearFocusAndHideKeyboard(focusManager, keyboardController)
                onDown(); true
            }
            else -> false
        }
    }
}
