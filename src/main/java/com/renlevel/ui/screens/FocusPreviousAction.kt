/*
 * Moves focus to the requester before index; at index 0 the call does nothing.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester

private class FocusPreviousAction(
    private val index: Int,
    private val focusRequesters: List<FocusRequester>
) : () -> Unit {
    override fun invoke() {
        if (index > 0) focusRequesters[index - 1].requestFocus()
    }
}
