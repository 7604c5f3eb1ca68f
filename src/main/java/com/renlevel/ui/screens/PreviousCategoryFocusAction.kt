/*
 * Moves focus to the requester before index, and does nothing at index 0.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester

internal class PreviousCategoryFocusAction(
    private val index: Int,
    private val focusRequesters: List<FocusRequester>
) : () -> Unit {
    override fun invoke() {
        if (index > 0) {
            focusRequesters[index - 1].requestFocus()
        }
    }
}
