/*
 * Decides, for each last-visible grid index it receives, whether to ask the view model for the
 * next page, using the current UI state and the item count of the last request.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import com.renlevel.viewModels.SeriesUiState
import com.renlevel.viewModels.SeriesViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class PrefetchCollector(
    private val prefetchThreshold: Int,
    private val viewModel: SeriesViewModel,
    private val uiState: State<SeriesUiState>,
    private val lastRequestedCount: MutableIntState
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val state = uiState.value
        if (!state.hasMore || state.isLoadingMore || state.isLoading) return
        // Request the next page once when the visible index nears the end of the loaded items.
        if (value >= state.items.size + prefetchThreshold - 6 && lastRequestedCount.intValue != state.items.size) {
            // Storing the count first stops repeat requests at this size. With 40 items and a
            // threshold of 6, index 40 triggers one load, and nothing more happens until the item
            // count changes.
            lastRequestedCount.intValue = state.items.size
            viewModel.loadNextPage()
        }
    }
}
