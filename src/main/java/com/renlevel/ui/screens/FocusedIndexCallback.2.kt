/*
 * Focus listener that passes its fixed index to onFocus only when focus is gained and ignores
 * focus loss.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusState

internal class FocusedIndexCallback(
    private val onFocus: (Int) -> Unit,
    private val index: Int,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        if (focusState.isFocused) {
            onFocus(index)
        }
    }
}
