/*
 * Grows visibleCount in steps of 10 as the grid scrolls to within five items of the shown count,
 * never beyond movies.size. It suspends while collecting until its coroutine is cancelled.
 */
package com.renlevel.ui.screens.actordetails

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.renlevel.data.model.ActorMovieDto
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

suspend fun trackVisibleCount(
    gridState: LazyGridState,
    visibleCount: MutableState<Int>,
    movies: List<ActorMovieDto>,
) {
    // Pairing the last visible index with the count re-checks after each growth, even when the
    // index has not changed.
    snapshotFlow { (gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0) to visibleCount.value }
        .distinctUntilChanged()
        .map { (currentIndex, count) -> currentIndex >= count - 5 }
        .collect { shouldExtend ->
            if (shouldExtend && visibleCount.value < movies.size) {
                // For example, with count 15 and last index 10, 10 >= 10 holds, so count becomes
                // 25, or movies.size if that is smaller.
                visibleCount.value = (visibleCount.value + 10).coerceAtMost(movies.size)
            }
        }
}
