/*
 * Copies each focus change into the shared isFocused flag and, only when focus is gained, reports
 * groupName to onFocused; losing focus just clears the flag.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

private class GroupFocusChangeHandler(
    private val groupName: String,
    private val onFocused: (String) -> Unit,
    private val isFocused: MutableState<Boolean>,
) : (FocusState) -> Unit {

    override fun invoke(focusState: FocusState) {
        isFocused.value = focusState.isFocused
        if (focusState.isFocused) {
            onFocused(groupName)
        }
    }
}
