/*
 * On gaining focus, records this card's index as selected, runs the optional onFocus, then passes
 * its key to onSelect; losing focus is ignored.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState

private class FocusSelectHandler(
    private val index: Int,
    private val onFocus: (() -> Unit)?,
    private val onSelect: (String?) -> Unit,
    private val key: String?,
    private val selectedIndex: MutableState<Int>
) : (Boolean) -> Unit {
    override fun invoke(focused: Boolean) {
        if (!focused) return
        selectedIndex.value = index
        onFocus?.invoke()
        onSelect(key)
    }
}
