/*
 * Hands the caller a scroll request once series items exist, then runs the one-time completion
 * callback. The request is a u built from the UI state, scope, scroll flag, focus-requester map,
 * grid state and target index.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.u
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester

import com.renlevel.viewModels.SeriesUiState

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.CatchupInitialScroll(
    onScrollRequest: (u) -> Unit,
    onDone: (() -> Unit)?,
    uiState: State<SeriesUiState>,
    scope: CoroutineScope,
    scrollDone: MutableState<Boolean>,
    focusRequesters: SnapshotStateMap<String, FocusRequester>,
    gridState: LazyGridState,
    index: Int,
    initialized: MutableState<Boolean>
) {
    // With no items, nothing is requested and initialized stays false, so a later call with loaded
    // items can still reach onDone.
    if (uiState.value.items.isEmpty()) return
    onScrollRequest(
        u(
            uiState,
            scope,
            scrollDone,
            focusRequesters,
            gridState,
            index
        )
    )
    // The initialized flag limits onDone to the first pass that gets past the empty check.
    if (!initialized.value) {
        initialized.value = true
        onDone?.invoke()
    }
}
