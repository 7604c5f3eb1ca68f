/*
 * Like FocusPreviousAction, focuses focusRequesters[index - 1] and does nothing when index is 0.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester

private class FocusPreviousGroupAction(
    private val index: Int,
    private val focusRequesters: List<FocusRequester>
) : () -> Unit {
    override fun invoke() {
        if (index > 0) focusRequesters[index - 1].requestFocus()
    }
}
