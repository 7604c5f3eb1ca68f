/*
 * Routes key-down events from the search field. Escape and Left go to onEscapeOrLeft and Down goes
 * to onDownKey. Enter, D-pad centre and numpad Enter submit. Submitting first sets the shared
 * submitRequested flag, then launches submitSearchField in the given scope, so the handler returns
 * without waiting for it.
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
import kotlinx.coroutines.launch

private class SearchFieldKeyHandler(
    private val onEscapeOrLeft: () -> Boolean,
    private val coroutineScope: CoroutineScope,
    private val onDownKey: () -> Boolean,
    private val submitRequested: MutableState<Boolean>,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusRequester: FocusRequester
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Ignoring key-up means the confirm keys submit once per press and not again on release.
        if (keyEvent.type != KeyEventType.KeyDown) return false
        return when (keyEvent.key) {
            Key.Escape,
            Key.DirectionLeft -> onEscapeOrLeft()
            Key.Enter,
            Key.DirectionCenter,
            Key.NumPadEnter -> {
                // The flag is set synchronously, before the launched coroutine runs, so readers
                // see the request while submission is still pending.
                submitRequested.value = true
                coroutineScope.launch {
                    submitSearchField(keyboardController, focusRequester)
                }
                // The confirm keys are consumed no matter what the launched coroutine later does.
                true
            }
            Key.DirectionDown -> onDownKey()
            else -> false
        }
    }
}
