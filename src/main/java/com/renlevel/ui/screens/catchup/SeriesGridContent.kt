/*
 * Builds the lazy-grid content of the catch-up series screen: an optional full-width header cell
 * followed by one cell per series in the current UI state. Each cell is drawn by
 * CatchupSeriesGridItem, which receives its position, the shared expansion cache, the seen keys,
 * the footer, the header, the grid state and the click, load-more and retry callbacks, along with
 * a coroutine scope.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.renlevel.viewModels.SeriesUiState
import kotlinx.coroutines.CoroutineScope

class SeriesGridContent(
    val headerContent: (@Composable () -> Unit)?,
    val uiState: State<SeriesUiState>,
    val expandedCache: SnapshotStateMap<Any?, Any?>,
    val seenKeys: Set<Any?>,
    val footerContent: (@Composable () -> Unit)?,
    val coroutineScope: CoroutineScope,
    val onSeriesClick: (Any) -> Unit,
    val gridState: LazyGridState,
    val onLoadMore: () -> Unit,
    val onRetry: () -> Unit,
    val itemContent: @Composable () -> Unit
) : (LazyGridScope) -> Unit {

    override fun invoke(scope: LazyGridScope) {
        // Copying the nullable property into a local lets the null check smart-cast it and gives
        // the cells the same value.
        val header = headerContent
        if (header != null) {
            // This string key cannot collide with the integer position keys of the series cells.
            scope.item(key = "series_grid_header", span = { GridItemSpan(maxLineSpan) }) {
                header()
            }
        }

        val seriesList = uiState.value.items
        // Keys are positions, and each cell also gets the header, which is null when no header was
        // added.
        scope.itemsIndexed(seriesList, key = { index, _ -> index }) { index, series ->
            CatchupSeriesGridItem(
                series,
                index,
                expandedCache,
                seenKeys,
                footerContent,
                coroutineScope,
                onSeriesClick,
                header,
                gridState,
                onLoadMore,
                onRetry,
                itemContent
            )
        }
    }
}
