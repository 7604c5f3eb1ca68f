/*
 * Moves focus to the requester after index, and does nothing when index is already the last
 * position.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester

private class FocusNextGroupAction(
    private val index: Int,
    private val focusRequesters: List<FocusRequester>
) : () -> Unit {
    override fun invoke() {
        if (index + 1 < focusRequesters.size) focusRequesters[index + 1].requestFocus()
    }
}
