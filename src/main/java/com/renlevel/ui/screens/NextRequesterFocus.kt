/*
 * Moves focus to the next requester; on the last row, such as index 2 of 3, it does nothing.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester

internal class NextRequesterFocus(
    private val index: Int,
    private val requesters: List<FocusRequester>,
) : () -> Unit {
    override fun invoke() {
        if (index + 1 < requesters.size) requesters[index + 1].requestFocus()
    }
}
