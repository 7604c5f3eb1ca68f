/*
 * Handles one incoming value by writing into two shared states, with kind choosing how: an error
 * event, a text input, or a focus change.
 */
package com.renlevel.ui.screens

import android.util.Log
import androidx.compose.runtime.MutableState

class StateUpdateLambda(
    val primaryState: MutableState<Any?>,
    val secondaryState: MutableState<Any?>,
    val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // A null event clears both messages.
                val error = p1 as TelevisionPlaybackErrorEvent?
                primaryState.value = error?.userMessage
                secondaryState.value = error?.diagnosticMessage
            }
            1 -> {
                // Only digits are kept, so a1b2 becomes 12, and the secondary state is cleared;
                // kinds 6, 7 and any other kind do the same.
                primaryState.value = (p1 as String).filter { it.isDigit() }
                secondaryState.value = null
            }
            2 -> {
                val focused = p1 as Boolean
                Log.d("TraktNav", "tabsFocusChanged=$focused suppress=${primaryState.value}")
                // The primary state acts as a suppress flag and must hold a non-null Boolean;
                // while it is true, focus changes are logged but not stored.
                if (!(primaryState.value as Boolean)) secondaryState.value = focused
            }
            3 -> {
                val focused = p1 as Boolean
                Log.d("TraktNav", "searchFocusChanged=$focused suppress=${primaryState.value}")
                if (!(primaryState.value as Boolean)) secondaryState.value = focused
            }
            4 -> {
                // Kinds 4 and 5 store the text unchanged and clear the secondary state.
                primaryState.value = p1 as String
                secondaryState.value = null
            }
            5 -> {
                primaryState.value = p1 as String
                secondaryState.value = null
            }
            6 -> {
                primaryState.value = (p1 as String).filter { it.isDigit() }
                secondaryState.value = null
            }
            else -> {
                primaryState.value = (p1 as String).filter { it.isDigit() }
                secondaryState.value = null
            }
        }
    }

    companion object {
        /**
         * Kind 7 falls into the else branch, so instances made here filter the input to digits.
         */
        fun create(primaryState: MutableState<Any?>, secondaryState: MutableState<Any?>): StateUpdateLambda = StateUpdateLambda(primaryState, secondaryState, 7)
    }
}
