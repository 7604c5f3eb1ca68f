/*
 * Runs the suspending hop, then clears the busy flag and the target even if the hop throws or is
 * cancelled.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState

private suspend fun beginVerticalHop(hop: suspend () -> Unit, busy: MutableState<Boolean>, target: MutableState<String?>) {
    try {
        hop()
    } finally {
        busy.value = false
        target.value = null
    }
}
