/*
 * Increments refreshCounter only when focus arrives while selectedIndex already equals this index;
 * with index 2 selected, counter 4 becomes 5, and other cases change nothing.
 */
package com.renlevel.ui.screens.home

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class RefreshOnFocusHandler(
    private val index: Int,
    private val selectedIndex: MutableState<Int>,
    private val refreshCounter: MutableIntState
) : (Boolean) -> Unit {
    override fun invoke(focused: Boolean) {
        if (focused && selectedIndex.value == index) {
            refreshCounter.intValue = refreshCounter.intValue + 1
        }
    }
}
