/*
 * Focuses the search field after a short delay, then shows the soft keyboard when a controller
 * exists.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

internal suspend fun requestSearchFocus(
    keyboardController: SoftwareKeyboardController?,
    focusRequester: FocusRequester,
) {
    delay(24L)
    runCatching { focusRequester.requestFocus() }
    keyboardController?.show()
}
