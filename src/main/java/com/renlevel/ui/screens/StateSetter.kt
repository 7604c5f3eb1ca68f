/*
 * Stores a value from a Compose callback into one shared MutableState, with caseIndex choosing the
 * conversion. Text cases either keep only the digits, cut to 2 or 4 characters, or store the
 * string unchanged. Focus cases store a Boolean read from FocusState, and flag cases store the
 * given Boolean. The cast runs before the assignment, so a value of the wrong type leaves
 * targetState unchanged.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/** Writes the received value into [targetState]; digit-only cases keep at most 2 or 4 digits. */
class StateSetter(
    val caseIndex: Int,
    val targetState: MutableState<Any?>
) : (Any?) -> Unit {
    /**
     * caseIndex fixes both the type expected in value and how it is stored; any other type makes the
     * cast throw ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (caseIndex) {
            0 -> {
                // Digits are filtered before the cut, so "1a2b3" stores "12", and input with no
                // digits at all clears the stored text.
                targetState.value = (value as String).filter(Char::isDigit).take(2)
            }
            1 -> {
                // Four-digit cap: "98765" keeps "9876", and "12-34x" keeps "1234".
                targetState.value = (value as String).filter(Char::isDigit).take(4)
            }
            2 -> {
                targetState.value = (value as String)
            }
            3 -> {
                targetState.value = (value as String).filter(Char::isDigit).take(2)
            }
            4 -> {
                targetState.value = (value as String).filter(Char::isDigit).take(4)
            }
            5 -> {
                targetState.value = (value as String)
            }
            6 -> {
                targetState.value = (value as String).filter(Char::isDigit).take(2)
            }
            7 -> {
                targetState.value = (value as String).filter(Char::isDigit).take(2)
            }
            // isFocused is true only for this node itself, so focus resting on a child stores
            // false here.
            8 -> targetState.value = (value as FocusState).isFocused
            9 -> {
                val state = value as FocusState
                // This case also counts focus held by a descendant, because hasFocus covers
                // children while isFocused does not.
                targetState.value = state.isFocused || state.hasFocus
            }
            10 -> targetState.value = (value as FocusState).isFocused
            11 -> targetState.value = (value as FocusState).isFocused
            12 -> targetState.value = (value as FocusState).isFocused
            13 -> targetState.value = (value as FocusState).isFocused
            14 -> targetState.value = (value as FocusState).isFocused
            15 -> targetState.value = (value as FocusState).isFocused
            16 -> targetState.value = (value as FocusState).isFocused
            17 -> targetState.value = (value as FocusState).isFocused
            18 -> {
                // Boolean cases store the value as given. A null value also throws, since the cast
                // is to a non-null type.
                targetState.value = value as Boolean
            }
            19 -> {
                targetState.value = value as Boolean
            }
            20 -> {
                targetState.value = value as Boolean
            }
            21 -> {
                targetState.value = value as Boolean
            }
            22 -> {
                targetState.value = value as String
            }
            23 -> {
                targetState.value = value as Boolean
            }
            24 -> {
                targetState.value = value as Boolean
            }
            25 -> {
                targetState.value = value as Boolean
            }
            26 -> {
                targetState.value = value as Boolean
            }
            27 -> {
                targetState.value = value as Boolean
            }
            28 -> {
                targetState.value = value as Boolean
            }
            else -> {
                // Any index outside 0 to 28 stores the raw string, the same way as cases 2, 5 and
                // 22.
                targetState.value = (value as String)
            }
        }
    }
}
