/*
 * Focus callback that writes its fixed index into the shared selectedIndex when the element gains
 * focus. Losing focus leaves the value unchanged.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusState

class CastFocusIndexUpdater(
    private val selectedIndex: MutableIntState,
    private val index: Int,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        if (state.isFocused) {
            selectedIndex.intValue = index
        }
    }
}
