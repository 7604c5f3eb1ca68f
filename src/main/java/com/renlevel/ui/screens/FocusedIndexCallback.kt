/*
 * Focus listener that reports its fixed index to onFocused whenever the focus state is focused.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusState

internal class FocusedIndexCallback(
    private val onFocused: (Int) -> Unit,
    private val index: Int,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        if (focusState.isFocused) onFocused(index)
    }
}
