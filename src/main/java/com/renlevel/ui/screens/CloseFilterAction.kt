/*
 * Closes the filter by setting the shared flag to false, then moves focus to the given requester.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

internal class CloseFilterAction(
    private val state: MutableState<Boolean>,
    private val requester: FocusRequester,
) : () -> Unit {
    override fun invoke() {
        state.value = false
        requester.requestFocus()
    }
}
