package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.delay

// Waits until the list has been idle for several consecutive frames, giving up after 120 checks.
private suspend fun holdStructureUntilScrollSettles(scrollState: LazyListState) {
    var stableFrames = 0
    repeat(120) {
        if (scrollState.isScrollInProgress) {
            // Any scrolling frame resets the count, so the idle checks must be consecutive.
            stableFrames = 0
        } else {
            stableFrames += 1
            if (stableFrames >= 6) {
                // Six consecutive idle checks span about 96 ms, and this extra 120 ms pause comes
                // before returning.
                delay(120L)
                return
            }
        }
        delay(16L)
    }
}
