/*
 * Suspending wrapper that passes all nine arguments unchanged, in the same order, to
 * restoreLastFocusSafely and returns once that call finishes.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.viewModels.SearchUiState

/**
 * 恢复焦点异步操作
 */
suspend fun restoreFocusCoroutine(
    resultsState: State<SearchUiState>,
    queryState: MutableState<Boolean>,
    searchFocus: FocusRequester,
    listFocus: FocusRequester,
    filterFocus: FocusRequester,
    topFocus: FocusRequester,
    clearFocus: FocusRequester,
    resultsList: LazyListState,
    expandedItems: SnapshotStateMap<Int, FocusRequester>
) {
    // The query state here holds a Boolean rather than text, and it is handed on exactly as
    // received.
    restoreLastFocusSafely(
        resultsState, queryState, searchFocus, listFocus, filterFocus,
        topFocus, clearFocus, resultsList, expandedItems
    )
}
