/*
 * Clears the shared selected-channel key, then focuses the requester at index, which must lie
 * within focusRequesters or the lookup throws.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester

private class ClearAndFocusAction(
    private val focusRequesters: List<FocusRequester>,
    private val index: Int,
    private val selectedKeyState: androidx.compose.runtime.MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        selectedKeyState.value = null
        focusRequesters[index].requestFocus()
    }
}
