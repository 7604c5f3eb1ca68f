/*
 * Focus callback bound to one position that reports that position to onFocus when its element
 * gains focus and ignores focus loss.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusState

internal class SettingsMainFocusHandler(
    private val onFocus: (Int) -> Unit,
    private val index: Int,
) : (FocusState) -> Unit {

    override fun invoke(focusState: FocusState) {
        if (focusState.isFocused) {
            onFocus(index)
        }
    }
}
