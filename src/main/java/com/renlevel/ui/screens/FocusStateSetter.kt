/*
 * Turns a single-argument callback into a write on one shared MutableState, with kind deciding how
 * the argument is cast or converted before it is stored. The companion factories fix kinds 11, 13,
 * 14, 15, 16, 17, 19 and 20, and other kinds are built through the constructor directly.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import com.renlevel.data.television.TelevisionChannel
import app.compose.util.ComposeHelpers

// Writes the callback argument into a state; kind selects how the argument is read.
class FocusStateSetter(val kind: Int, val state: MutableState<Any?>) : (Any?) -> Unit {

    companion object {
        @JvmStatic
        fun ofAspectMode(state: MutableState<Any?>): FocusStateSetter {
            return FocusStateSetter(11, state)
        }

        @JvmStatic
        fun ofSearchText(state: MutableState<Any?>): FocusStateSetter {
            return FocusStateSetter(13, state)
        }

        @JvmStatic
        fun ofEnabled(state: MutableState<Any?>): FocusStateSetter {
            return FocusStateSetter(14, state)
        }

        @JvmStatic
        fun ofVisible(state: MutableState<Any?>): FocusStateSetter {
            return FocusStateSetter(15, state)
        }

        @JvmStatic
        fun ofTitle(state: MutableState<Any?>): FocusStateSetter {
            return FocusStateSetter(16, state)
        }

        @JvmStatic
        fun ofLabel(state: MutableState<Any?>): FocusStateSetter {
            return FocusStateSetter(17, state)
        }

        @JvmStatic
        fun ofSelected(state: MutableState<Any?>): FocusStateSetter {
            return FocusStateSetter(19, state)
        }

        @JvmStatic
        fun ofText(state: MutableState<Any?>): FocusStateSetter {
            return FocusStateSetter(20, state)
        }
    }

    override fun invoke(p1: Any?) {
        when (kind) {
            // These kinds accept a null argument and store it as is.
            0, 9, 13, 16, 17, 18, 20 -> {
                state.value = p1 as String?
            }
            // Unlike the kinds above, a null argument fails this cast, so this branch never writes
            // null into the state.
            1, 19 -> {
                state.value = p1 as String
            }
            2, 3, 4, 6, 7, 8, 14, 15 -> {
                state.value = p1 as Boolean
            }
            // Instead of assigning directly, this hands the focus state, the label "it" and the
            // target state to ComposeHelpers.updateFocusState.
            5, 10 -> {
                ComposeHelpers.updateFocusState(p1 as FocusState, "it", state)
            }
            // Stores the mode's name string rather than the mode itself, so readers of this state
            // get text.
            11 -> {
                state.value = (p1 as TelevisionPlayerAspectMode).name
            }
            12 -> {
                state.value = p1 as TelevisionChannel?
            }
            else -> {
                state.value = p1 as String
            }
        }
    }
}
