package com.renlevel.ui.screens

import androidx.compose.runtime.State
import kotlinx.coroutines.delay

// Runs the current action after a short delay, unless the signature is zero.
private suspend fun einthusanScreenActionDelay(
    signature: Int,
    currentAction: State<() -> Unit>
) {
    if (signature != 0) {
        delay(80)
        // Reads the State after the wait, so the newest action runs.
        currentAction.value()
    }
}
