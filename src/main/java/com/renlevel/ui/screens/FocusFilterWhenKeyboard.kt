/*
 * Switches to keyboard input mode and then requests focus on the given requester, doing nothing
 * when the enabled flag is false.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.input.InputModeManager

private suspend fun focusFilterWhenKeyboard(
    inputModeManager: InputModeManager,
    focusRequester: FocusRequester,
    enabledState: MutableState<Boolean>,
) {
    if (!enabledState.value) return
    inputModeManager.requestInputMode(InputMode.Keyboard)
    // Waits one frame between the mode switch and the focus request.
    withFrameNanos { }
    focusRequester.requestFocus()
}
