/*
 * Exit callback that sets the given state to null before calling onExit.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.runtime.MutableState

private class PremiumTopTabsExitAction<T>(private val onExit: () -> Unit, private val exitState: MutableState<T?>) : () -> Unit {
    override fun invoke() {
        exitState.value = null
        onExit()
    }
}
