/*
 * Reacts to focus changes of an input field by recording whether it is focused, updating a
 * visibility flag and the soft keyboard, and reporting the result through callback. mode picks one
 * of three behaviours: 0 uses the favourites flag, 1 leaves the flag alone, and any other value
 * uses the on-demand flag.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.SoftwareKeyboardController

class FocusKeyboardVisibilityHandler(
    val callback: (Boolean) -> Unit,
    val keyboardController: SoftwareKeyboardController?,
    val focusedState: MutableState<Boolean>,
    val visibilityState: MutableState<Boolean>,
    val mode: Int,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        when (mode) {
            0 -> {
                // Focus held by a child counts as focused too, so moving focus into a child does
                // not take the lose-focus path.
                val focused = state.isFocused || state.hasFocus
                focusedState.value = focused
                val focusedValue = focusedState.value
                if (focusedValue) {
                    setFavouritesVisibility(
                        visibilityState,
                        true
                    )
                    callback(true)
                    keyboardController?.show()
                } else {
                    // Unlike the other branches, losing focus here leaves the keyboard as it is.
                    setFavouritesVisibility(
                        visibilityState,
                        false
                    )
                    callback(false)
                }
            }
            1 -> {
                val focused = state.isFocused
                if (!focused && !state.hasFocus) {
                    // A blur is ignored while the visibility flag is still true, so focusedState
                    // stays true and no callback fires.
                    if (!visibilityState.value) {
                        focusedState.value = false
                        keyboardController?.hide()
                        callback(false)
                    }
                } else {
                    focusedState.value = true
                    // This branch reports focus but never shows the keyboard.
                    callback(true)
                }
            }
            else -> {
                val focused = state.isFocused || state.hasFocus
                focusedState.value = focused
                val focusedValue = focusedState.value
                if (focusedValue) {
                    setOnDemandVisibility(
                        visibilityState,
                        true
                    )
                    callback(true)
                    keyboardController?.show()
                } else {
                    setOnDemandVisibility(
                        visibilityState,
                        false
                    )
                    keyboardController?.hide()
                    callback(false)
                }
            }
        }
    }
}
