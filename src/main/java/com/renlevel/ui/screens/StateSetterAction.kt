/*
 * Serves as a reusable setter callback that converts an incoming value according to kind and
 * writes it into a single MutableState. Focus kinds store a Boolean derived from FocusState. Text
 * kinds can filter input down to digits. The remaining kinds store the value as given after a type
 * cast, which throws if the value does not match.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class StateSetterAction(
    val kind: Int,
    val state: MutableState<Any?>,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> state.value = value as AddMoviesSubMenu
            1 -> state.value = value as Boolean
            2 -> state.value = value as (Boolean) -> Unit
            3 -> state.value = value as (String) -> Unit
            4 -> state.value = (value as FocusState).isFocused
            5 -> state.value = value as Boolean
            6 -> state.value = value as Boolean
            7 -> state.value = value as Boolean
            8 -> state.value = value as String
            9 -> state.value = (value as FocusState).isFocused
            10 -> state.value = (value as FocusState).isFocused
            11 -> state.value = (value as FocusState).isFocused
            // hasFocus is also true when a child holds focus, unlike isFocused.
            12 -> state.value = (value as FocusState).hasFocus
            13 -> state.value = (value as FocusState).isFocused
            14 -> state.value = (value as FocusState).isFocused
            15 -> state.value = (value as FocusState).isFocused
            // Values below 1 are raised to 1, so 0 or -3 both store 1.
            16 -> state.value = (value as Int).coerceAtLeast(1)
            17 -> state.value = (value as FocusState).isFocused
            // Keeps only digits and at most two of them, so "a1b23" stores "12".
            18 -> state.value =
                (value as String)
                    .filter(Char::isDigit)
                    .take(2)
            // Uses the same filter capped at four digits, so "98765" stores "9876".
            19 -> state.value =
                (value as String)
                    .filter(Char::isDigit)
                    .take(4)
            20 -> state.value = value as String
            21 -> state.value =
                (value as String)
                    .filter(Char::isDigit)
                    .take(2)
            22 -> state.value = (value as FocusState).isFocused
            // True when this element or any descendant has focus.
            23 -> state.value = (value as FocusState).isFocused || value.hasFocus
            24 -> state.value = (value as FocusState).isFocused || value.hasFocus
            25 -> state.value = (value as FocusState).hasFocus
            26 -> state.value = (value as FocusState).isFocused
            27 -> state.value = (value as FocusState).isFocused
            28 -> state.value = (value as FocusState).isFocused
            else -> state.value = (value as FocusState).isFocused
        }
        return Unit
    }
}
