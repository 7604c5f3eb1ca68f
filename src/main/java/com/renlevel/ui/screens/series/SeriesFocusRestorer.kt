package com.renlevel.ui.screens.series

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class SeriesFocusRestorer(
    private val targetIndex: Int,
    private val setterHolder: MutableState<((Int) -> Unit)?>,
) {
    suspend fun run() {
        // Wait briefly, then request focus on the target index several times.
        delay(90L)
        // Attempts start at 90 ms and run every 45 ms, so the last one lands near 360 ms. A null
        // setter skips that attempt.
        repeat(6) {
            setterHolder.value?.invoke(targetIndex)
            delay(45L)
        }
    }
}
