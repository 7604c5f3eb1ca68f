/*
 * Moves focus to the node the wrapped FocusRequester is attached to.
 */
package com.renlevel.ui.screens.home

import androidx.compose.ui.focus.FocusRequester

class InitialFocusRequest(private val focusRequester: FocusRequester) {
    fun invoke() {
        focusRequester.requestFocus()
    }
}
