/*
 * Lays out the favourites row as a focus-grouped LazyRow whose items come from
 * FavouriteMoviesRowContent. Each composition first feeds the current item count and selected
 * index into AppleTvExpandSettleEffect, together with the list state and snap offset. The same
 * count and index state objects, together with focusStates, are then handed to the item content.
 * snapEnabled switches the settle effect on or off and is also passed as moviePlaceholder.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.util.AppleTvExpandSettleEffect
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior

/**
 * Bundles the list state, callbacks and shared row state so that invoke takes no parameters.
 */
private class FavouriteMoviesRowLazyContent(
    private val listState: LazyListState,
    private val snapOffset: Float,
    private val snapEnabled: Boolean,
    private val movies: List<MovieDto>,
    private val onItemFocus: (Int, FocusRequester) -> Unit,
    private val favouriteIds: Set<String>,
    private val watchedIds: Set<String>,
    private val onMovieClick: (String) -> Unit,
    private val onMovieLongClick: ((String) -> Unit)?,
    private val onMovieFocus: (String) -> Unit,
    private val onPlay: () -> Unit,
    private val onDetails: () -> Unit,
    private val onWatchlist: () -> Unit,
    private val firstItemRequester: FocusRequester,
    private val lastItemRequester: FocusRequester,
    private val isSelectable: Boolean,
    private val onEmptyAction: () -> Unit,
    private val itemCountState: MutableState<Int>,
    private val selectedIndex: MutableIntState,
    private val focusStates: SnapshotStateMap<String, Long>,
) {
    @Composable
    fun invoke() {
        // Reading itemCountState.value and selectedIndex.intValue here subscribes this composable,
        // so any change to either recomposes it and passes fresh values to the effect.
        AppleTvExpandSettleEffect(
            listState = listState,
            itemCount = itemCountState.value,
            activeIndex = selectedIndex.intValue,
            snapOffset = snapOffset,
            0L,
            enabled = snapEnabled
        )
        // focusGroup groups the row's cards so directional focus search visits them together. The
        // snap fling behavior is applied whether or not snapEnabled is set.
        LazyRow(
            modifier = Modifier.focusGroup(),
            state = listState,
            contentPadding = PaddingValues(start = 20.dp, end = rowInset),
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            flingBehavior = rememberAppleTvSnapFlingBehavior(listState)
        ) {
            // focusStates is shared here under the name focusedCardStates, and the row content
            // receives the itemCountState and selectedIndex objects themselves, not their current
            // values.
            FavouriteMoviesRowContent(
                movies = movies,
                isSelectable = isSelectable,
                onEmptyAction = onEmptyAction,
                onItemFocus = onItemFocus,
                favouriteIds = favouriteIds,
                watchedIds = watchedIds,
                moviePlaceholder = snapEnabled,
                onMovieClick = onMovieClick,
                onMovieLongClick = onMovieLongClick,
                onMovieFocus = onMovieFocus,
                onPlay = onPlay,
                onDetails = onDetails,
                onWatchlist = onWatchlist,
                firstItemRequester = firstItemRequester,
                lastItemRequester = lastItemRequester,
                focusedCardStates = focusStates,
                itemCountState = itemCountState,
                selectedIndex = selectedIndex
            )
        }
    }
}
