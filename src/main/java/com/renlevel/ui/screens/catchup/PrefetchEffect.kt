/*
 * Turns grid layout changes into a stream of last-visible item indexes and passes each one to
 * PrefetchCollector, so paging follows what is on screen.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.renlevel.viewModels.SeriesUiState
import com.renlevel.viewModels.SeriesViewModel
import kotlinx.coroutines.flow.filterNotNull

internal suspend fun prefetchEffect(
    gridState: LazyGridState,
    prefetchThreshold: Int,
    viewModel: SeriesViewModel,
    uiState: State<SeriesUiState>,
    lastRequestedCount: MutableIntState
) {
    // snapshotFlow only emits when the index changes. An empty viewport gives null, which is
    // dropped.
    snapshotFlow {
        gridState.layoutInfo.visibleItemsInfo
            .lastOrNull()
            ?.index
    }.filterNotNull()
        .collect(PrefetchCollector(prefetchThreshold, viewModel, uiState, lastRequestedCount))
}
