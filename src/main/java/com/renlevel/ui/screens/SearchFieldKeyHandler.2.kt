/*
 * Handles key-down events for a search text field and returns true for each one it consumes. Left
 * with a blank query and Up both pass false to expanded, clear focus and call onBack; Down and
 * Enter clear focus and call onSubmit but leave expanded as it is.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.SoftwareKeyboardController

private class SearchFieldKeyHandler(
    private val query: String,
    private val onBack: () -> Unit,
    private val onSubmit: () -> Unit,
    private val expanded: MutableState<Boolean>,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up events return false, so each press acts only once, on the down stroke.
        if (event.type != KeyEventType.KeyDown) return false
        return when {
            // Left only leaves the field when the query is blank; with text present it falls
            // through to else and is not consumed.
            event.key == Key.DirectionLeft && query.isBlank() -> {
                expanded.setStateValue(false)
                clearFocusAndHideKeyboard(focusManager, keyboardController)
                onBack(); true
            }
            event.key == Key.DirectionUp -> {
                expanded.setStateValue(false)
                clearFocusAndHideKeyboard(focusManager, keyboardController)
                onBack(); true
            }
            // Down submits instead of going back, and unlike Up it does not collapse expanded.
            event.key == Key.DirectionDown -> {
                clearFocusAndHideKeyboard(focusManager, keyboardController)
                onSubmit(); true
            }
            event.key == Key.Enter || event.key == Key.NumPadEnter -> {
                clearFocusAndHideKeyboard(focusManager, keyboardController)
                onSubmit(); true
            }
            else -> false
        }
    }
}
