/*
 * Focus callback that stores its fixed index in selectedIndex when the recommendation gains focus.
 * Losing focus changes nothing.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusState

class RecommendationFocusIndexUpdater(
    private val selectedIndex: MutableIntState,
    private val index: Int,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        if (state.isFocused) {
            selectedIndex.intValue = index
        }
    }
}
