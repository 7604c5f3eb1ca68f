/*
 * Focus callback for one row: copies isFocused into the row's state and, only on gaining focus,
 * stores its index in the shared focusedIndex.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class SubtitleRowFocusListener(
    private val index: Int,
    private val focusedState: MutableState<Boolean>,
    private val focusedIndex: MutableIntState,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        focusedState.value = state.isFocused
        if (state.isFocused) {
            focusedIndex.intValue = index
        }
    }
}
