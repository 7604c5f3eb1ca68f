/*
 * Moves focus to the grid item at an index, creating that item's FocusRequester by id if needed.
 * If focusing fails, it scrolls the grid there and tries once more.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.viewModels.SeriesUiState
import kotlinx.coroutines.delay

internal suspend fun requestGridFocusTask(
    index: Int,
    focusRequesters: SnapshotStateMap<String, FocusRequester>,
    gridState: LazyGridState,
    scrollOffset: Int,
    uiState: State<SeriesUiState>
) {
    // An index outside the loaded items does nothing.
    val id = uiState.value.items.getOrNull(index)?.id ?: return
    val requester = focusRequesters.getOrPut(id) { FocusRequester() }
    // Any exception counts as a failed attempt rather than escaping.
    if (runCatching { requester.requestFocus() }.getOrDefault(false)) return
    // The item is not composed yet: scroll it into view and retry.
    gridState.scrollToItem(index + scrollOffset, 0)
    // The pause gives the grid time to compose the item. The result of the retry is ignored.
    delay(30)
    runCatching { requester.requestFocus() }
}
