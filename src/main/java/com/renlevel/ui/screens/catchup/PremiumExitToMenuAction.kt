/*
 * Exit callback that clears the given state to null and then calls onExit, so onExit sees the
 * cleared state.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.runtime.MutableState

private class PremiumExitToMenuAction<T>(private val onExit: () -> Unit, private val exitState: MutableState<T?>) : () -> Unit {
    override fun invoke() {
        exitState.value = null
        onExit()
    }
}
