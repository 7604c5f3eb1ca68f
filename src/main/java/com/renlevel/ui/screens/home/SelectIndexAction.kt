/*
 * Marks its index as selected, then notifies the optional onIndexSelected; writing the state first
 * means the callback sees the updated selectedIndex.
 */
package com.renlevel.ui.screens.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

internal class SelectIndexAction(
    private val index: Int,
    private val onIndexSelected: ((Int) -> Unit)?,
    requester: FocusRequester,
    private val selectedIndex: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        selectedIndex.value = index
        onIndexSelected?.invoke(index)
    }
}
