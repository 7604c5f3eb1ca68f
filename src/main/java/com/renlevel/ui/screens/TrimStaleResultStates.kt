/*
 * Drops expanded flags whose index no longer exists in the current results.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.renlevel.viewModels.SearchUiState

private suspend fun trimStaleResultStates(
    expandedResultsByIndex: SnapshotStateMap<Int, Boolean>,
    uiState: State<SearchUiState>
) {
    // Three results give {0, 1, 2}, so key 5 is removed, and empty results clear every key.
    val validIndexes = (0 until uiState.value.results.size).toSet()
    expandedResultsByIndex.keys.retainAll(validIndexes)
}
