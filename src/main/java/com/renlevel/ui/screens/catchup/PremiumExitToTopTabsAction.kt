/*
 * Top-tabs exit callback: it resets the held state to null first, then invokes onExit.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.runtime.MutableState

private class PremiumExitToTopTabsAction<T>(private val onExit: () -> Unit, private val exitState: MutableState<T?>) : () -> Unit {
    override fun invoke() {
        exitState.value = null
        onExit()
    }
}
