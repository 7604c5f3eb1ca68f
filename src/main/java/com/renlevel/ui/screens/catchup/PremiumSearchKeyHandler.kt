/*
 * Turns key presses from the search field into navigation callbacks and search activation,
 * returning true when it consumes an event. Arrow keys, Escape and Back hide the soft keyboard
 * before calling onLeft, onUp or onDown. Confirm keys set the shared searchActive state.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class PremiumSearchKeyHandler(
    private val keyboardController: SoftwareKeyboardController?,
    private val onLeft: () -> Unit,
    private val onUp: () -> Unit,
    private val onDown: () -> Unit,
    private val searchActive: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override operator fun invoke(event: KeyEvent): Boolean {
        // Only key-down is handled, so every key-up returns false and passes on unconsumed.
        if (event.type != KeyEventType.KeyDown) {
            return false
        }
        return when (event.key) {
            Key.DirectionLeft -> {
                keyboardController?.hide()
                onLeft()
                true
            }

            Key.DirectionUp -> {
                keyboardController?.hide()
                onUp()
                true
            }

            Key.DirectionDown -> {
                keyboardController?.hide()
                onDown()
                true
            }

            // Escape and Back leave the search field the same way as moving left.
            Key.Escape, Key.Back -> {
                keyboardController?.hide()
                onLeft()
                true
            }

            // Only the first confirm press, which turns search on, is consumed. Once search is
            // active, false lets the field receive Enter itself.
            Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> {
                if (!searchActive.value) {
                    searchActive.value = true
                    true
                } else {
                    false
                }
            }

            else -> false
        }
    }
}
