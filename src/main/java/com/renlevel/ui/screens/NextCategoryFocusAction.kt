/*
 * Moves focus to the requester after index, doing nothing at the last one, e.g. index 2 of 3
 * requesters.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester

internal class NextCategoryFocusAction(
    private val index: Int,
    private val focusRequesters: List<FocusRequester>
) : () -> Unit {
    override fun invoke() {
        val nextIndex = index + 1
        if (nextIndex < focusRequesters.size) {
            focusRequesters[nextIndex].requestFocus()
        }
    }
}
