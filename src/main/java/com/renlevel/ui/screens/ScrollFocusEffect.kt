/*
 * Restores focus in the Channels section after a nonzero index change, once scrolling has stopped
 * and an 80 ms wait has passed. The guards, the wait and the final write to selectedIndex form one
 * pass. Channels calls restoreChannelsFocus with the grid, section list and focus requesters when
 * hasFocus is true, and calls onFallback otherwise; Series always falls back and Hotstar does
 * nothing.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.viewModels.CatchupUiState
import kotlinx.coroutines.delay

@Suppress("CognitiveComplexMethod", "LongParameterList")
private data class ScrollFocusEffect(
    val index: Int,
    val scrolling: Boolean,
    val listState: LazyListState,
    val gridState: LazyGridState,
    val sectionListState: LazyListState,
    val focusRequesters: Map<CatchupSection, FocusRequester>,
    val items: List<Any>,
    val groups: List<Any>,
    val focusRequester: FocusRequester,
    val onFallback: () -> Unit,
    val uiState: State<CatchupUiState>,
    val selectedIndex: MutableState<Int>,
    val hasFocus: MutableState<Boolean>
) {
    suspend fun execute() {
        @Suppress("UNUSED_VARIABLE")
        val unused = uiState.value.selectedSection
        // Index 0, an index already recorded in selectedIndex, or an active scroll ends the run
        // without touching any state.
        if (index == 0) {
            return
        }
        if (index == selectedIndex.value) {
            return
        }
        if (scrolling) {
            return
        }
        delay(80L)
        // The section is read after the wait, so a switch made during it decides the branch.
        when (uiState.value.selectedSection) {
            CatchupSection.Channels -> {
                @Suppress("UNUSED_VARIABLE")
                val focusArea = uiState.value.channelsFocusMemory.area
                @Suppress("UNUSED_VARIABLE")
                val focusIndex = uiState.value.channelsFocusMemory.index
                if (hasFocus.value) {
                    restoreChannelsFocus(
                        uiState = uiState.value,
                        gridState = gridState,
                        listState = sectionListState,
                        focusRequesters = focusRequesters,
                        items = items,
                        groups = groups,
                        focusRequester = focusRequester
                    )
                } else {
                    onFallback()
                }
            }
            CatchupSection.Hotstar -> Unit
            CatchupSection.Series -> onFallback()
        }
        // Recorded for every section, but only if the run was not cancelled during the wait.
        selectedIndex.value = index
    }
}
