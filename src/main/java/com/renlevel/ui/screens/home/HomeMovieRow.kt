package com.renlevel.ui.screens.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.renlevel.data.model.Movie
import com.renlevel.ui.screens.HomeSection

/**
 * Wraps FavouriteMoviesRow in a HomeSection; every callback and list state is forwarded unchanged.
 */
@Composable
internal fun HomeMovieRow(
    title: String,
    sectionPadding: Dp = 0.dp,
    movies: List<Movie>,
    favouriteIds: Set<Int> = emptySet(),
    selectedIds: Set<Int>?,
    showBadges: Boolean,
    listState: LazyListState,
    onMovieClick: (Movie) -> Unit,
    onMovieFavouriteAction: (Movie) -> Unit,
    onSeeAllClick: () -> Unit,
    onFocusedIndexChanged: (Int) -> Unit,
    onRegisterRequester: (Int, FocusRequester) -> Unit,
    onLeftEdge: () -> Unit,
    onUp: () -> Unit,
    onDown: () -> Unit,
) {
    HomeSection(title, sectionPadding) {
        // The auto-advance badge is always on with a 1000 ms delay. onRegisterRequester is passed
        // as onItemRequesterChanged, so it receives each item's index with its FocusRequester.
        FavouriteMoviesRow(
            items = movies,
            favouriteIds = favouriteIds,
            selectedIds = selectedIds,
            showBadges = showBadges,
            showAutoAdvanceBadge = true,
            autoAdvanceBadgeDelayMs = 1000L,
            onItemClick = onMovieClick,
            onFavouriteAction = onMovieFavouriteAction,
            onViewAllClick = onSeeAllClick,
            listState = listState,
            onFocusedIndexChanged = onFocusedIndexChanged,
            onItemRequesterChanged = onRegisterRequester,
            onLeftEdge = onLeftEdge,
            onUp = onUp,
            onDown = onDown,
        )
    }
}
