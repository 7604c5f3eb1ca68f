/*
 * Moves focus when the tab index changes. It ignores index 0, a repeat of the last handled index,
 * and the initial pass. Otherwise it focuses the grid at the selected item's index, or the
 * selected tab when no valid selection exists, then records the index.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Verplaats de focus naar het raster of de tab bij een nieuwe tabindex.
internal suspend fun applyGridFocusTarget(
    targetIndex: Int,
    skipInitial: Boolean,
    lastIndexState: MutableState<Int>,
    itemsByKey: Map<String, FavouriteUiItem>,
    filterState: MutableState<String>,
    selectedState: MutableState<Int>,
    scrollState: State<Int>,
    itemsByIndex: Map<Int, FavouriteUiItem>,
    scope: CoroutineScope,
    items: List<FavouriteUiItem>,
    focusState: MutableState<Unit?>,
    hasFocusState: MutableState<Boolean>,
    gridState: LazyGridState,
    selectionMap: SnapshotStateMap<String, Unit>,
    sortOrderState: MutableState<SortOrder>,
) {
    if (targetIndex == 0) return
    if (targetIndex == lastIndexState.value) return
    // These early returns come before the final assignment, so a skipped pass leaves
    // lastIndexState unchanged and the same index can still act later.
    if (skipInitial) return
    if (isSelectedIndexValid(itemsByKey, filterState, selectedState, scrollState, itemsByIndex)) {
        val index = findSelectedIndex(itemsByKey, filterState, selectedState, scrollState, itemsByIndex)
        // Grid focus runs in its own coroutine, so lastIndexState is updated without waiting for
        // it.
        scope.launch { requestGridFocus(index, scrollState, scope, items, filterState, focusState, hasFocusState, selectedState, gridState, selectionMap, sortOrderState) }
    } else {
        requestSelectedTabFocus(scope, items, filterState, focusState, hasFocusState)
    }
    lastIndexState.value = targetIndex
}
