package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.delay

suspend fun holdStructureUntilScrollSettles(
    listState: LazyListState
) {
    // Wait until the list has not scrolled for 4 consecutive frames, giving up after 120 frames.
    var stableFrames = 0
    // With 16 ms delays, an idle list returns after about 48 ms; the cap is about 1.9 s.
    repeat(120) {
        if (listState.isScrollInProgress) {
            stableFrames = 0
        } else if (++stableFrames >= 4) {
            return
        }
        delay(16)
    }
}
