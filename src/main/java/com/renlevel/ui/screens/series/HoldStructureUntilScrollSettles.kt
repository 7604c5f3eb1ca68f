package com.renlevel.ui.screens.series

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.delay

/**
 * Suspends until [LazyListState.isScrollInProgress] has been false for 4 consecutive checks,
 * taken 16 ms apart, giving up after 120 checks.
 */
suspend fun holdStructureUntilScrollSettles(listState: LazyListState) {
    var stableFrames = 0
    repeat(120) {
        if (listState.isScrollInProgress) {
            // Any scrolling resets the count, so the four idle checks must be consecutive.
            stableFrames = 0
        } else if (++stableFrames >= 4) {
            return
        }
        // Gives up after 120 × 16 ms ≈ 1.9 s even if still scrolling.
        delay(16L)
    }
}
