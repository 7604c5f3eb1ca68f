/*
 * Moves focus to the previous requester; at index 0 it does nothing, so focus stops at the first
 * row.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester

internal class PreviousRequesterFocus(
    private val index: Int,
    private val requesters: List<FocusRequester>,
) : () -> Unit {
    override fun invoke() {
        if (index > 0) requesters[index - 1].requestFocus()
    }
}
