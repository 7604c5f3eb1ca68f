/*
 * On a nonzero, changed index outside a scroll, records the index. In the Hotstar section it first
 * waits 80 ms and then moves focus using the remembered Hotstar focus index.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.viewModels.CatchupUiState
import kotlinx.coroutines.delay

@Suppress("LongParameterList")
private data class HoverFocusEffect(
    val index: Int,
    val scrolling: Boolean,
    val onFallback: () -> Unit,
    val selectedIndex: MutableState<Int>,
    val uiState: State<CatchupUiState>,
    val flag: State<Boolean>,
    val onIndexSelected: State<((Int) -> Unit)?>
) {
    suspend fun execute() {
        if (index == 0) return
        if (index == selectedIndex.value) return
        if (scrolling) return
        // Sections other than Hotstar only record the index, with no wait.
        if (uiState.value.selectedSection != CatchupSection.Hotstar) {
            selectedIndex.value = index
            return
        }
        @Suppress("UNUSED_VARIABLE")
        val currentFocusIndex = uiState.value.hotstarFocusMemory.index
        @Suppress("UNUSED_VARIABLE")
        val forcePosterFocus = flag.value
        delay(80L)
        // The memory and flag are read after the wait, so changes made during it count.
        val focusIndex = uiState.value.hotstarFocusMemory.index
        val shouldForce = flag.value
        // With the flag set and a remembered index of 4, the handler gets 4; a missing handler, a
        // cleared flag or an index of -1 falls back.
        if (shouldForce && focusIndex >= 0) {
            val handler = onIndexSelected.value
            if (handler != null) {
                handler(focusIndex)
            } else {
                onFallback()
            }
        } else {
            onFallback()
        }
        selectedIndex.value = index
    }
}
