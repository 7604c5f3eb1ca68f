/*
 * Requests focus through the given requester; callable only from coroutines.
 */
package com.renlevel.ui.screens.language

import androidx.compose.ui.focus.FocusRequester

internal suspend fun requestLanguageFocus(focusRequester: FocusRequester) {
    focusRequester.requestFocus()
}
