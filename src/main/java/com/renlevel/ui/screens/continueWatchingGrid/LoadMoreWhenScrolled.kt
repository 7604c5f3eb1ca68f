/*
 * Collects grid layout changes and calls loadMore when the last item becomes visible, re-checking
 * canLoadMore before each call.
 */
package com.renlevel.ui.screens.continueWatchingGrid

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.renlevel.viewModels.ContinueWatchingGridUiState
import com.renlevel.viewModels.ContinueWatchingGridViewModel

/**
 * 当列表滚动到末尾时触发加载下一页。
 */
suspend fun loadMoreWhenScrolled(
    uiState: State<ContinueWatchingGridUiState>,
    gridState: LazyGridState,
    viewModel: ContinueWatchingGridViewModel,
) {
    if (!uiState.value.canLoadMore) return

    snapshotFlow {
        val layoutInfo = gridState.layoutInfo
        val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
        // Empty grids give false; with 20 items, index 19 visible gives true. snapshotFlow drops
        // repeated values, so loadMore fires on each change to true.
        layoutInfo.totalItemsCount > 0 && lastVisibleIndex >= layoutInfo.totalItemsCount - 1
    }.collect { reachedEnd ->
        if (reachedEnd && uiState.value.canLoadMore) {
            viewModel.loadMore()
        }
    }
}
