/*
 * Moves focus one step along a list of requesters: mode 0 goes to the previous index, any other
 * mode goes to the next, and nothing happens at either end.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester

internal class FocusNeighbourRequester(
    private val index: Int,
    private val focusRequesters: List<FocusRequester>,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> { if (index > 0) focusRequesters[index - 1].requestFocus() }
            else -> { if (index + 1 < focusRequesters.size) focusRequesters[index + 1].requestFocus() }
        }
    }
}
