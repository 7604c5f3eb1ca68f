/*
 * Routes many settings-field events through one callback shape that takes a single untyped
 * argument, with each instance fixed to one behaviour by its case index. Every call casts the
 * argument to the type its case expects and writes a value into the single target state, either
 * raw or cleaned. Nothing else is touched. Because the target state is typed Any?, whoever reads
 * it must know which case fed it.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/** Writes a settings field's input or focus change into [targetState]; [caseIndex] selects how. */
class FocusChangeHandler(
    private val caseIndex: Int,
    private val targetState: MutableState<Any?>
) : (Any?) -> Unit {
    /**
     * If the argument type does not match the case, the call throws ClassCastException before the
     * state is written, so each index must be paired with its matching event type.
     */
    override fun invoke(arg: Any?) {
        when (caseIndex) {
            0 -> { val value = arg as Int; targetState.value = value }
            // The focus cases (1, 2, 3, 10, 12, 14, 16, 18, 28 and any unlisted index) keep only
            // isFocused and discard the rest of the FocusState.
            1 -> { val it = arg as FocusState; targetState.value = it.isFocused }
            2 -> { val it = arg as FocusState; targetState.value = it.isFocused }
            3 -> { val it = arg as FocusState; targetState.value = it.isFocused }
            // The digit-only cases (4, 6, 8) drop every non-digit character, so "1a2 3" becomes
            // "123" and all-letter input becomes an empty string.
            4 -> { val it = arg as String; targetState.value = it.filter(Char::isDigit) }
            // The Boolean cases (5, 7, 9) and the Int case 0 pass the value through unchanged.
            5 -> { val value = arg as Boolean; targetState.value = value }
            6 -> { val it = arg as String; targetState.value = it.filter(Char::isDigit) }
            7 -> { val value = arg as Boolean; targetState.value = value }
            8 -> { val it = arg as String; targetState.value = it.filter(Char::isDigit) }
            9 -> { val value = arg as Boolean; targetState.value = value }
            10 -> { val it = arg as FocusState; targetState.value = it.isFocused }
            // Cases 11 and 13 strip only leading and trailing whitespace, so inner spaces remain.
            11 -> { val it = arg as String; targetState.value = it.trim() }
            // Stores just the focused flag as a Boolean, not via updateFocusState like the other
            // focus cases.
            12 -> { val it = arg as FocusState; val value = it.isFocused; targetState.value = value }
            13 -> { val it = arg as String; val value = it.trim(); targetState.value = value }
            14 -> { val it = arg as FocusState; val value = it.isFocused; targetState.value = value }
            // Cases 15, 17, 19 and 21 to 27 store the text exactly as received.
            15 -> { val it = arg as String; targetState.value = it }
            16 -> { val it = arg as FocusState; val value = it.isFocused; targetState.value = value }
            17 -> { val it = arg as String; targetState.value = it }
            18 -> { val it = arg as FocusState; val value = it.isFocused; targetState.value = value }
            19 -> { val it = arg as String; targetState.value = it }
            // Whitespace is trimmed first and then every leading and trailing slash, so " /api/v1/
            // " becomes "api/v1". In the reverse order, slashes hidden behind the spaces would
            // survive.
            20 -> { val it = arg as String; val value = it.trim().trim('/'); targetState.value = value }
            21 -> { val it = arg as String; targetState.value = it }
            22 -> { val it = arg as String; targetState.value = it }
            23 -> { val it = arg as String; targetState.value = it }
            24 -> { val it = arg as String; targetState.value = it }
            25 -> { val it = arg as String; targetState.value = it }
            26 -> { val it = arg as String; targetState.value = it }
            27 -> { val it = arg as String; targetState.value = it }
            28 -> { val it = arg as FocusState; targetState.value = it.isFocused }
            else -> { val it = arg as FocusState; targetState.value = it.isFocused }
        }
    }
}
