/*
 * A one-argument callback whose branch is picked by `operation`: a favourites tab choice, a focus
 * change, or a player category choice. Each branch sets the two states first and calls onChange
 * last, so onChange runs with the new values already stored.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class SelectionChangeLambda(
    val onChange: (Any?) -> Unit,
    val valueState: MutableState<Any?>,
    val selectionState: MutableState<Any?>,
    val operation: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (operation) {
            0 -> {
                val tab = p1 as FavouritesTab
                valueState.value = true
                selectionState.value = tab
                onChange(tab.type)
            }
            1 -> {
                val focusState = p1 as FocusState
                // Focus held only by a child (isFocused false, hasFocus true) still counts as
                // focused, and losing focus clears the value only while the selection state is
                // false.
                if (!focusState.isFocused && !focusState.hasFocus) {
                    if (!(selectionState.value as Boolean)) {
                        valueState.value = false
                        onChange(false)
                    }
                } else {
                    valueState.value = true
                    onChange(true)
                }
            }
            else -> {
                val entry = p1 as TelevisionPlayerCategory
                valueState.value = entry.category
                // Picking a player category clears the selection state before onChange gets the
                // category.
                selectionState.value = null
                onChange(entry.category)
            }
        }
    }
}
