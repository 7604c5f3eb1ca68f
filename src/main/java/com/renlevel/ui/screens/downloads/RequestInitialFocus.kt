/*
 * Suspending wrapper that asks the given FocusRequester to take focus.
 */
package com.renlevel.ui.screens.downloads

import androidx.compose.ui.focus.FocusRequester

private suspend fun requestInitialFocus(focusRequester: FocusRequester) {
    focusRequester.requestFocus()
}
