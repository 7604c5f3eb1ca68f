/*
 * Whenever this item gains focus, its index is written into the shared selected-index state.
 * Losing focus leaves the value unchanged.
 */
package com.renlevel.ui.screens.einthusan

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class EinthusanCastItemFocusListener(
    private val index: Int,
    private val selectedIndexState: MutableState<Int?>,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        if (state.isFocused) selectedIndexState.value = index
    }
}
