/*
 * Runs onDelayed 60 ms after the index changes to a nonzero value, then records it; index 0 or an
 * unchanged index does nothing.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renlevel.viewModels.CatchupUiState
import kotlinx.coroutines.delay

private data class ScrollDelayEffect(
    val index: Int,
    val onDelayed: () -> Unit,
    val selectedIndex: MutableState<Int>,
    val uiState: State<CatchupUiState>
) {
    suspend fun execute() {
        if (index == 0) return
        if (index == selectedIndex.value) return
        @Suppress("UNUSED_VARIABLE")
        val unused = uiState.value.selectedSection
        delay(60L)
        onDelayed()
        // Written after the wait, so a run cancelled during the delay leaves the old index and the
        // next run retries.
        selectedIndex.value = index
    }
}
