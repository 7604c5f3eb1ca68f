package com.renlevel.ui.screens.home

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** Cycles the spinner dot index through 0..2 every 500 ms. */
internal suspend fun spinnerDotTicker(dotState: MutableState<Int>) {
    while (true) {
        delay(500L)
        // Wraps 2 back to 0 (0, 1, 2, 0…). The loop ends only when the calling coroutine is
        // cancelled.
        dotState.value = (dotState.value + 1) % 3
    }
}
