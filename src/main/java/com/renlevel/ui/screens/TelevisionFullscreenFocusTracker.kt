/*
 * Focus-change callback that copies whether the element is now focused into the shared mutable
 * state.
 */
package com.renlevel.ui.screens

internal class TelevisionFullscreenFocusTracker(
    private val focusedState: androidx.compose.runtime.MutableState<Boolean>
) : (androidx.compose.ui.focus.FocusState) -> Unit {
    override fun invoke(state: androidx.compose.ui.focus.FocusState) {
        focusedState.value = state.isFocused
    }
}
