package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester

/**
 * Adapts one FocusRequester to a () -> Unit that requests focus each call.
 */
private class FocusRequesterAction(
    private val requester: FocusRequester,
) : () -> Unit {
    override fun invoke() {
        requester.requestFocus()
    }
}
