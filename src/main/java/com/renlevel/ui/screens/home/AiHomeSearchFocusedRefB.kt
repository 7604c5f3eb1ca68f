/*
 * Function object that forwards each index it receives to focused, along with onFocusChanged and
 * the shared focusedIndex state.
 */
package com.renlevel.ui.screens.home

import androidx.compose.runtime.MutableIntState

private class AiHomeSearchFocusedRefB(
    private val focusedIndex: MutableIntState,
    private val onFocusChanged: (Int) -> Unit,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        focused(onFocusChanged, focusedIndex, index)
    }
}
