/*
 * Renders one poster card for an index of items and must be invoked inside a lazy grid item scope.
 * It uses the same focus-retry effect and click handling as the grid in
 * ContinueWatchingGridContent. Selection, clicked id, both counters and the focused id are shared
 * through the constructor, and the requester map is keyed by Long movie ids.
 */
package com.renlevel.ui.screens.continueWatchingGrid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.renlevel.ui.components.TvPosterCard

import kotlinx.coroutines.delay

private class ContinueWatchingGridItem(
    private val items: List<com.renlevel.data.watchlist.ContinueWatchItem>,
    private val firstFocusRequester: FocusRequester,
    private val focusRequesters: androidx.compose.runtime.snapshots.SnapshotStateMap<Long, FocusRequester>,
    private val selectedMovieState: androidx.compose.runtime.MutableState<Long?>,
    private val clickedMovieState: androidx.compose.runtime.MutableState<Long?>,
    private val sourceCounter: androidx.compose.runtime.MutableIntState,
    private val targetCounter: androidx.compose.runtime.MutableIntState,
    private val onItemClick: (com.renlevel.data.watchlist.ContinueWatchItem) -> Unit,
    private val focusedMovieState: androidx.compose.runtime.MutableState<Long?>
) {
    @Composable
    operator fun androidx.compose.foundation.lazy.grid.LazyGridItemScope.invoke(index: Int) {
        // An index outside items throws, so callers must pass indices below items.size.
        val item = items[index]
        // Card 0 uses the shared first requester, and the others are created once per movieId.
        val focusRequester = if (index == 0) firstFocusRequester else focusRequesters.getOrPut(item.movieId) { FocusRequester() }
        LaunchedEffect(selectedMovieState.value, item.movieId, targetCounter.intValue) {
            if (selectedMovieState.value != item.movieId) return@LaunchedEffect
            // The card may not be attached yet, so focusing is retried a few times.
            repeat(10) {
                // Up to ten attempts, 35 ms apart, before the request is dropped.
                val ok = runCatching { focusRequester.requestFocus() }.isSuccess
                if (ok) {
                    clickedMovieState.value = null
                    selectedMovieState.value = null
                    // Marks the selection as handled so the relaunched effect stops at its guard.
                    sourceCounter.intValue = targetCounter.intValue
                    return@LaunchedEffect
                }
                delay(35)
            }
        }
        TvPosterCard(
            title = item.title,
            imageUrl = item.posterUrl.orEmpty(),
            progress = (item.progress / 100.0).toFloat().coerceIn(0f, 1f),
            modifier = Modifier.focusRequester(focusRequester),
            width = 120.dp,
            height = 216.dp,
            scale = ContentScale.Crop,
            onClick = {
                if (item.resolvedPlaybackSource().isNotBlank()) {
                    // Only cards with a non-blank playback source record the click and bump the
                    // counter.
                    clickedMovieState.value = item.movieId
                    targetCounter.intValue += 1
                    onItemClick(item)
                }
            },
            onFocusChanged = { focused -> if (focused) focusedMovieState.value = item.movieId }
        )
    }
}
