/*
 * Callback object that, when invoked, stores the fixed enabled value into the shared flag state.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState

private class SetFlagAction(
    private val flagState: MutableState<Boolean>,
    private val enabled: Boolean
) : () -> Unit {
    override fun invoke() {
        flagState.value = enabled
    }
}
