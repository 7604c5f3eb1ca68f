/*
 * Reacts to a new selection value by choosing which grid item should take focus and passing it to
 * requestGridFocusAt. lastHandledIndex stops the same selection from being handled twice.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.viewModels.SeriesUiState
import kotlinx.coroutines.CoroutineScope

internal suspend fun selectionScrollEffect(
    selectedIndex: Int,
    focusId: String?,
    fallbackIndex: Int,
    lastHandledIndex: MutableIntState,
    uiState: State<SeriesUiState>,
    scope: CoroutineScope,
    gridFocusState: MutableState<GridFocusMemory?>,
    focusRequesters: SnapshotStateMap<String, FocusRequester>,
    gridState: LazyGridState,
    columnCount: Int
) {
    // Zero counts as no selection. An empty list has no target, and it stays unmarked so a later
    // call can still act.
    if (selectedIndex == 0 || selectedIndex == lastHandledIndex.intValue || uiState.value.items.isEmpty()) return
    // Prefer the item matching the remembered id, otherwise the fallback position.
    val targetIndex = focusId
        ?.takeIf { it.isNotBlank() }
        ?.let { id -> uiState.value.items.indexOfFirst { it.id == id } }
        ?.takeIf { it >= 0 }
        ?: fallbackIndex.coerceIn(0, uiState.value.items.lastIndex)
    // With 10 items, a fallback of 15 is clamped to 9 and -2 to 0. A blank or unmatched focusId
    // takes this fallback too.
    requestGridFocusAt(scope, uiState, gridFocusState, focusRequesters, gridState, columnCount, targetIndex)
    // Marked as handled only after a focus request is issued.
    lastHandledIndex.intValue = selectedIndex
}
