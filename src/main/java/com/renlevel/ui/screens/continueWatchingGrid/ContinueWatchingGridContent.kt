package com.renlevel.ui.screens.continueWatchingGrid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.renlevel.ui.components.TvPosterCard
import com.renlevel.ui.util.rememberAppleTvGridSnapFlingBehavior

import kotlinx.coroutines.delay

private class ContinueWatchingGridContent(
    private val gridState: androidx.compose.foundation.lazy.grid.LazyGridState,
    private val items: List<com.renlevel.data.watchlist.ContinueWatchItem>,
    private val selectedMovieState: androidx.compose.runtime.MutableState<Long?>,
    private val targetCounter: androidx.compose.runtime.MutableIntState,
    private val clickedMovieState: androidx.compose.runtime.MutableState<Long?>,
    private val sourceCounter: androidx.compose.runtime.MutableIntState,
    private val onItemClick: (com.renlevel.data.watchlist.ContinueWatchItem) -> Unit,
    private val focusedMovieState: androidx.compose.runtime.MutableState<Long?>,
    private val firstFocusRequester: FocusRequester,
    private val focusRequesters: androidx.compose.runtime.snapshots.SnapshotStateMap<Long, FocusRequester>
) {
    @Composable
    operator fun invoke() {
        val gridFlingBehavior = rememberAppleTvGridSnapFlingBehavior(gridState = gridState)
        LazyVerticalGrid(
            state = gridState,
            columns = GridCells.Fixed(6),
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(top = 20.dp, bottom = 28.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(13.dp),
            flingBehavior = gridFlingBehavior
        ) {
            // Keys must be unique movieIds, because the grid throws on duplicate keys. Keying by
            // id keeps each card's effect and focus requester with its movie when the list
            // reorders.
            itemsIndexed(
                items,
                key = { _, item -> item.movieId }
            ) { index, item ->
                val focusRequester = if (index == 0) firstFocusRequester else focusRequesters.getOrPut(item.movieId) { FocusRequester() }
                // Keyed on targetCounter too, so a new request for the same selected id restarts
                // the attempt.
                LaunchedEffect(selectedMovieState.value, item.movieId, targetCounter.intValue) {
                    if (selectedMovieState.value != item.movieId) return@LaunchedEffect
                    // The card may not be attached yet, so focusing is retried a few times.
                    repeat(10) {
                        // A throw from requestFocus counts as a failed attempt.
                        val ok = runCatching { focusRequester.requestFocus() }.isSuccess
                        if (ok) {
                            // Clearing both ids and matching sourceCounter to targetCounter marks
                            // the request as done. After ten failures (at most 10 × 35 ms = 350 ms
                            // of waiting), all of it stays set.
                            clickedMovieState.value = null
                            selectedMovieState.value = null
                            sourceCounter.intValue = targetCounter.intValue
                            return@LaunchedEffect
                        }
                        delay(35)
                    }
                }
                // progress is a percentage, so 42 becomes 0.42. Values below 0 or above 100 are
                // clamped.
                TvPosterCard(
                    title = item.title,
                    posterUrl = item.posterUrl.orEmpty(),
                    progress = (item.progress / 100.0).toFloat().coerceIn(0f, 1f),
                    modifier = Modifier.focusRequester(focusRequester),
                    posterWidth = 120.dp,
                    posterHeight = 216.dp,
                    posterContentScale = ContentScale.Crop,
                    showBadge = false,
                    onClick = {
                        if (item.resolvedPlaybackSource().isNotBlank()) {
                            // Items with a blank playback source ignore clicks. The id and the
                            // counter bump are recorded before onItemClick runs.
                            clickedMovieState.value = item.movieId
                            targetCounter.intValue += 1
                            onItemClick(item)
                        }
                    },
                    onFocus = { focused -> if (focused) focusedMovieState.value = item.movieId }
                )
            }
        }
    }
}
