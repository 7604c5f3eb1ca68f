/*
 * Requests grid focus at the given index once, and only when scrolling is wanted and the series
 * list is non-empty.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester

import com.renlevel.viewModels.SeriesUiState

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.CatchupScrollOnReady(
    shouldScroll: Boolean,
    uiState: State<SeriesUiState>,
    scrolled: MutableState<Boolean>,
    scope: CoroutineScope,
    scrollDone: MutableState<Boolean>,
    focusRequesters: SnapshotStateMap<String, FocusRequester>,
    gridState: LazyGridState,
    index: Int
) {
    if (!shouldScroll) return
    if (uiState.value.items.isEmpty()) return
    // The scrolled flag is set only after the request, so later runs skip it. Both early returns
    // leave the flag false, so a later call can still act.
    if (!scrolled.value) {
        requestGridFocusAt(scope, uiState, scrollDone, focusRequesters, gridState, index, 0)
        scrolled.value = true
    }
}
