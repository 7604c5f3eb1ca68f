/*
 * Copies a focus or text change into a shared MutableState and then passes a value to onChange,
 * with mode deciding how the raw input is read. Modes 0 and 2 take a Boolean, and modes 1 and 5
 * take a FocusState's hasFocus. Modes 3, 4 and 6 store isFocused but forward hasFocus. Any other
 * mode stores and forwards a String.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

// Stores a change in [focusedState] and forwards it to [onChange]; [mode] selects the kind of input.
class FocusStoreAndForwardHandler (
    private val mode: Int,
    private val focusedState: MutableState<Any?>,
    private val onChange: (Any?) -> Unit
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val isFocused = value as Boolean
                focusedState.value = isFocused
                onChange(isFocused)
            }
            1 -> {
                val isFocused = (value as FocusState).hasFocus
                focusedState.value = isFocused
                onChange(isFocused)
            }
            2 -> {
                val isFocused = value as Boolean
                focusedState.value = isFocused
                onChange(isFocused)
            }
            3 -> {
                val focusState = value as FocusState
                // isFocused is true only when this node itself holds focus, while hasFocus is also
                // true when a child does. With focus on a child, the state receives false but
                // onChange receives true.
                val isFocused = focusState.isFocused
                focusedState.value = isFocused
                onChange(focusState.hasFocus)
            }
            4 -> {
                val focusState = value as FocusState
                val isFocused = focusState.isFocused
                focusedState.value = isFocused
                onChange(focusState.hasFocus)
            }
            5 -> {
                val isFocused = (value as FocusState).hasFocus
                focusedState.value = isFocused
                onChange(isFocused)
            }
            6 -> {
                val focusState = value as FocusState
                val isFocused = focusState.isFocused
                focusedState.value = isFocused
                onChange(focusState.hasFocus)
            }
            else -> {
                val text = value as String
                focusedState.value = text
                onChange(text)
            }
        }
    }
}
