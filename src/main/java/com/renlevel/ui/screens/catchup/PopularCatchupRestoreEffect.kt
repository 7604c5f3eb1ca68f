/*
 * Restores grid focus once per restoreDone cycle. It resolves an index with findFocusIndex, passes
 * it to restoreFocus, then sets restoreDone so later calls return early.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.viewModels.PopularCatchupProgramsUiState

internal suspend fun popularCatchupRestoreEffect(
    category: String,
    restoreTick: Int,
    uiState: State<PopularCatchupProgramsUiState>,
    restoreDone: MutableState<Boolean>,
    selectedIndex: MutableState<Int?>,
    focusedKey: MutableState<String?>,
    focusRequesters: SnapshotStateMap<String, FocusRequester>,
    gridState: LazyGridState
) {
    // With no programs it returns without setting restoreDone, so a later call can retry once data
    // has loaded.
    if (uiState.value.programs.isEmpty() || restoreDone.value) return
    val safeIndex = findFocusIndex(selectedIndex, focusedKey, uiState)
    restoreFocus(category, restoreTick, uiState, focusedKey, selectedIndex, focusRequesters, gridState, safeIndex)
    restoreDone.value = true
}
