/*
 * Gates restoring the last focus on a positive count, passing every focus requester, the list
 * state, the dialog flag and the expanded-results map unchanged to restoreLastFocusSafely.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.viewModels.SearchUiState

private suspend fun restoreFocusIfCounted(
    count: Int,
    uiState: State<SearchUiState>,
    newSearchDialogOpen: MutableState<Boolean>,
    searchFocusRequester: FocusRequester,
    resultFocusFirst: FocusRequester,
    resultFocusSecond: FocusRequester,
    resultFocusThird: FocusRequester,
    resultFocusFourth: FocusRequester,
    listState: LazyListState,
    expandedResultsByIndex: SnapshotStateMap<Int, Boolean>
) {
    when {
        // Zero and negative counts do nothing, so a count of 0 restores no focus, while a count of
        // 1 or more calls restoreLastFocusSafely and suspends until it returns.
        count <= 0 -> Unit
        else -> restoreLastFocusSafely(
            uiState = uiState,
            newSearchDialogOpen = newSearchDialogOpen,
            searchFocusRequester = searchFocusRequester,
            resultFocusFirst = resultFocusFirst,
            resultFocusSecond = resultFocusSecond,
            resultFocusThird = resultFocusThird,
            resultFocusFourth = resultFocusFourth,
            listState = listState,
            expandedResultsByIndex = expandedResultsByIndex
        )
    }
}
