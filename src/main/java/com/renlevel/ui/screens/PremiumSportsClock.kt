package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import java.time.Instant
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Suspends until the lifecycle is destroyed.
 */
private suspend fun runPremiumSportsClock(lifecycle: Lifecycle, nowState: MutableState<Instant?>) {
    // Tick once a second while the lifecycle is at least started.
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Below STARTED this block is cancelled and nowState keeps its last value until it
        // restarts.
        while (isActive) {
            nowState.value = Instant.now()
            delay(1000L)
        }
    }
}
