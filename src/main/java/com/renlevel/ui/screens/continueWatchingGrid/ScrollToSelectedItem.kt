/*
 * Restores a selection: picks a movie id that is still in items, marks it selected, jumps the grid
 * to its index without animation, then suspends until that card is laid out on screen.
 */
package com.renlevel.ui.screens.continueWatchingGrid

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.viewModels.ContinueWatchingGridUiState
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

/**
 * 把列表滚动到待恢复的卡片位置并选中，然后等待该卡片出现在可见范围内。
 */
suspend fun scrollToSelectedItem(
    items: List<ContinueWatchItem>,
    uiState: State<ContinueWatchingGridUiState>,
    visibleCount: MutableIntState,
    lastIndex: MutableIntState,
    firstMovieId: MutableState<Long?>,
    lastMovieId: MutableState<Long?>,
    selectedMovieId: MutableState<Long?>,
    gridState: LazyGridState,
) {
    if (uiState.value.isLoading) return
    if (items.isEmpty()) return
    if (visibleCount.intValue == 0) return
    // Proceeds only while visibleCount exceeds lastIndex, e.g. 12 and 11 continue while 12 and 12
    // return.
    if (visibleCount.intValue <= lastIndex.intValue) return

    // firstMovieId wins over lastMovieId when both are in items; if neither is, the first item's
    // id is used.
    val targetId = sequenceOf(firstMovieId.value, lastMovieId.value)
        .firstOrNull { candidate ->
            candidate != null && items.any { item -> item.movieId == candidate }
        }
        ?: items.firstOrNull()?.movieId
        ?: return

    val targetIndex = items.indexOfFirst { item -> item.movieId == targetId }
    if (targetIndex < 0) return

    selectedMovieId.value = targetId

    try {
        gridState.scrollToItem(targetIndex)
    } catch (_: Throwable) {
    }

    try {
        // Completes on the first layout that lists targetIndex as visible; any error here is
        // swallowed.
        snapshotFlow {
            gridState.layoutInfo.visibleItemsInfo.any { info -> info.index == targetIndex }
        }.filter { visible -> visible }.first()
    } catch (_: Throwable) {
    }
}
