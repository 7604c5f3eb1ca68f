/*
 * Renders the popular catch-up episodes as a snapping vertical list, called like a composable
 * function with state and callbacks captured at construction. When itemsState holds no entries it
 * shows the shared empty or error content with the refresh callback. Otherwise it draws one row
 * per entry of episodes, followed by a footer. Clicks pass the episode and its numeric id to the
 * caller.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import com.aatvplayer.app.data.model.CatchupEpisodeItem
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior

/** Popular episodes column that scrolls with the Apple TV style snap fling. */
private class PopularCatchupEpisodesLazyContent(
    private val listState: LazyListState,
    private val itemsState: State<List<CatchupEpisodesViewModel.PopularStartAtItem>>,
    private val episodes: List<CatchupEpisodeItem>,
    private val title: String,
    private val onEpisodeClick: (CatchupEpisodeItem, Int?) -> Unit,
    private val onRefresh: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // Remembered against the same listState the column uses, so snapping settles on this
        // list's items.
        val fling = rememberAppleTvSnapFlingBehavior(listState = listState)
        LazyColumn(
            state = listState,
            contentPadding = PaddingValues(bottom = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            flingBehavior = fling
        ) {
            // Emptiness is read from itemsState, while the rows below are drawn from episodes.
            if (itemsState.value.isEmpty()) {
                CatchupDateEpisodesEmptyOrError(
                    popularLabel = title,
                    onEpisodeClick = onEpisodeClick,
                    onRefresh = onRefresh
                )
            } else {
                // Each key combines the start time and the id, and LazyColumn requires every key
                // to be unique within the list.
                itemsSimple(
                    items = episodes,
                    key = { row ->
                        CatchupRecordedEpisodeKey.popularFeedRowKey(row.popularCatchupStartUtcSec, row.id)
                    }
                ) { row ->
                    val streamId = row.id.toIntOrNull()
                    // streamId is the id parsed as an Int, or null when it is not numeric: "42"
                    // gives 42 and "abc" gives null.
                    CatchupEpisodeRow(
                        episode = row,
                        compact = false,
                        onClick = { onEpisodeClick(row, streamId) }
                    )
                }
                // The footer is fixed to not loading and end reached, because this list does no
                // paging.
                CatchupDateEpisodesListFooter(isLoadingMore = false, isEndReached = true)
            }
        }
    }
}
