/*
 * Invoking it focuses the requester at a fixed index; an out-of-range index throws.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester

private class FocusRequesterAtIndexAction(
    private val requesters: List<FocusRequester>,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        requesters[index].requestFocus()
    }
}
