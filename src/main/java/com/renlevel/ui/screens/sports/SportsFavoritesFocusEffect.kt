/*
 * Runs as an effect. When the favorites panel is hidden, it hides the soft keyboard and stops.
 * When the panel is shown, it waits one frame, asks the requester for focus and shows the
 * keyboard.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope

internal class SportsFavoritesFocusEffect(
    private val visible: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!visible.value) {
            keyboardController?.hide()
            return
        }
        // The empty frame callback suspends until the next frame, so focus is requested at least
        // one frame after the panel becomes visible.
        withFrameNanos { }
        requestFocusSafely(focusRequester)
        keyboardController?.show()
    }
}
