/*
 * Mirrors focus into a shared Boolean state; on gaining focus it runs onFocused and may report the
 * chip's value.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class ChipFocusChangeLambda<T>(
    private val onFocused: (() -> Unit)?,
    private val notifyOnChange: Boolean,
    private val value: T,
    private val previousValue: T,
    private val onValueChanged: (T) -> Unit,
    private val focusedState: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        focusedState.value = state.isFocused
        if (state.isFocused) {
            onFocused?.invoke()
            // Skipped when value equals previousValue, so refocusing the current chip reports
            // nothing.
            if (notifyOnChange && value != previousValue) onValueChanged(value)
        }
    }
}
