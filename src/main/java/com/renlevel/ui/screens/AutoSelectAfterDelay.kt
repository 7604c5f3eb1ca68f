package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Fires the action once if the key is still held after the delay.
internal suspend fun autoSelectAfterDelay(
    onAutoSelect: () -> Unit,
    armedState: MutableState<Boolean>,
    firedState: MutableState<Boolean>,
) {
    delay(1500L)
    if (!armedState.value || firedState.value) {
        return
    }
    // Marked before the action runs; the release path reads it to skip the short press.
    firedState.value = true
    onAutoSelect()
}
