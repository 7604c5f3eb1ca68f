/*
 * Requests focus and discards any exception the request throws.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.ui.focus.FocusRequester

private suspend fun requestFocusSafely(focusRequester: FocusRequester) {
    runCatching { focusRequester.requestFocus() }
}
