/*
 * Requests focus on the given requester, or does nothing when it is null.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester

private class OptionalFocusAction(
    private val focusRequester: FocusRequester?
) : () -> Unit {
    override fun invoke() {
        focusRequester?.requestFocus()
    }
}
