/*
 * Scrolls the grid to a requested item and stores that item's key as the title. When the grid has
 * no items, it instead focuses the selected tab with retries.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renlevel.data.ondemand.OnDemandMovieItem
import kotlinx.coroutines.CoroutineScope

internal class RequestGridFocusAction(
    private val index: Int,
    private val items: State<List<OnDemandMovieItem>>,
    private val coroutineScope: CoroutineScope,
    private val itemList: List<OnDemandMovieItem>,
    private val focusState: MutableState<OnDemandTab>,
    private val titleState: MutableState<String?>,
    private val gridState: LazyGridState
) {
    suspend operator fun invoke() {
        if (items.value.isEmpty()) {
            requestSelectedTabFocusWithRetry(coroutineScope, itemList, focusState)
            return
        }
        // Clamps the index into range. With 5 items, index 12 becomes 4 and -1 becomes 0.
        val target = index.coerceIn(0, items.value.lastIndex)
        titleState.value = items.value.getOrNull(target)?.let { movieKey(focusState, it) }
        // runCatching swallows any scroll failure, including cancellation.
        runCatching { gridState.animateScrollToItem(target) }
    }
}
