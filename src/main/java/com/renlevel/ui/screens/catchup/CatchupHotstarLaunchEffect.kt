/*
 * Builds a CatchupIndexScroller from the scope, UI state, grid state and requester map and passes
 * it to the consumer, but only when channels exist; with an empty list the consumer is never
 * called.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.viewModels.PopularCatchupChannelsUiState
import kotlinx.coroutines.CoroutineScope

internal class CatchupHotstarLaunchEffect(
    private val consumer: (CatchupIndexScroller) -> Unit,
    private val uiState: State<PopularCatchupChannelsUiState>,
    private val scope: CoroutineScope,
    private val gridState: LazyGridState,
    private val focusRequesters: SnapshotStateMap<String, FocusRequester>) {
    fun run() {
        if (uiState.value.channels.isEmpty()) return
        consumer(CatchupIndexScroller(scope, uiState, gridState, focusRequesters))
    }
}
