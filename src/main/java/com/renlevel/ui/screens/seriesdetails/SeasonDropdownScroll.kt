/*
 * Scrolls the season list to an index and focuses that row.
 */
package com.renlevel.ui.screens.seriesdetails

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester

import com.renlevel.data.model.SeriesSeasonDto

suspend fun scrollToSeason(
    index: Int,
    listState: LazyListState,
    seasons: List<SeriesSeasonDto>,
    focusRequesters: List<FocusRequester>,
) {
    if (seasons.isEmpty()) return
    // The index is clamped into range; for example, 7 with three seasons becomes 2, and -1 becomes
    // 0.
    val safeIndex = index.coerceIn(0, seasons.lastIndex)
    // Scrolling comes before focusing, and a failure in either step is swallowed.
    runCatching { listState.scrollToItem(safeIndex) }
    runCatching { focusRequesters[safeIndex].requestFocus() }
}
