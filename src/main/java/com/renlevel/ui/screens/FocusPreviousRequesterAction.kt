/*
 * Moves focus to the requester one position before index; at index 0 or below nothing happens.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester

private class FocusPreviousRequesterAction(
    private val index: Int,
    private val requesters: List<FocusRequester>,
) : () -> Unit {
    override fun invoke(): Unit {
        if (index > 0) {
            requesters[index - 1].requestFocus()
        }
    }
}
