/*
 * Mirrors each focus change into focusState and calls onFocused only when the item gains focus,
 * not when it loses it.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

private class DateItemFocusListener(
    private val onFocused: () -> Unit,
    private val focusState: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        val hasFocus = state.isFocused
        focusState.value = hasFocus
        if (hasFocus) onFocused()
    }
}
