package com.renlevel.ui.screens.seriesdetails

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Calls onHoldComplete at most once, one second after start. firedState blocks a second call until
 * the caller resets it.
 */
internal suspend fun awaitSeriesActionHold(
    onHoldComplete: () -> Unit,
    pressState: MutableState<Boolean>,
    firedState: MutableState<Boolean>,
) {
    delay(1000L)
    // Fire once if the key is still held after the delay
    if (pressState.value && !firedState.value) {
        firedState.value = true
        onHoldComplete()
    }
}
