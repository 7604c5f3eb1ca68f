/*
 * One setter callback reused by many call sites, with the kind fixed at construction. Depending on
 * the kind, the incoming value is cast and stored as is, passed with the state to
 * FocusStateUtils.setFocused, or stripped of whitespace before storing.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.draw.a_2
import androidx.compose.ui.focus.FocusState
import shared.FocusStateUtils

//DOCUMENTED: Shared setter lambda, kind selects how the incoming value is stored.
class StateSetter2(
    @JvmField val kind: Int,
    @JvmField val state: MutableState<Any?>
) : (Any?) -> Unit {

    override fun invoke(
        value: Any?
    ) {
        when (kind) {
            // Each branch casts the value to the type its kind expects, and a mismatch throws
            // ClassCastException.
            0 -> state.value = value as Function1<*, *>
            1, 4, 5, 6, 7 -> state.value = value as Function0<*>
            2, 3, 8, 9, 10, 12, 13, 14, 16, 18, 19, 21, 23, 27 ->
                FocusStateUtils.setFocused(value as FocusState, "it", state)
            11 -> FocusStateUtils.setFocused(value as FocusState, "state", state)

            //DOCUMENTED: Store the text without any whitespace.
            15, 20, 22 -> {
                val text = value as String
                val builder = a_2.J(text, "it")
                // Every whitespace character is dropped, so " a b\tc" is stored as "abc".
                for (index in 0 until text.length) {
                    val character = text[index]
                    if (!character.isWhitespace()) {
                        builder.append(character)
                    }
                }
                state.value = builder.toString()
            }
            // Kind 17 stores the string unchanged, unlike 15, 20 and 22.
            17 -> state.value = value as String
            else -> state.value = value as Int
        }
    }
}
