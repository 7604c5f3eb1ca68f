/*
 * Puts a favourite-movies row inside a titled, padded home section and maps the home screen's
 * callback names onto the row's parameters. A null selectedIds becomes an empty set, item focus
 * reports only its index, and the row's movie-focus and expand callbacks are dropped.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.screens.HomeSection

/**
 * Holds no state of its own: scroll position lives in the caller's listState, and each focus
 * change is passed up as a bare index through onFocusedIndexChanged.
 */
@Composable
internal fun HomeMovieRow(
    title: String,
    sectionPadding: Dp = 0.dp,
    movies: List<MovieDto>,
    favouriteIds: Set<String> = emptySet(),
    selectedIds: Set<String>?,
    showBadges: Boolean,
    listState: LazyListState,
    onMovieClick: (MovieDto) -> Unit,
    onMovieFavouriteAction: (MovieDto) -> Unit,
    onSeeAllClick: () -> Unit,
    onFocusedIndexChanged: (Int) -> Unit,
    onRegisterRequester: (Int, FocusRequester) -> Unit,
    onLeftEdge: () -> Unit,
    onUp: () -> Unit,
    onDown: () -> Unit,
) {
    // HomeSection draws the heading and padding, and the row below is its content.
    HomeSection(title, sectionPadding) {
        // selectedIds are the watched movies; showBadges turns on both titles and ratings.
        FavouriteMoviesRow(
            movies = movies,
            favouriteIds = favouriteIds,
            watchedIds = selectedIds.orEmpty(),
            showTitles = showBadges,
            showRating = showBadges,
            onMovieClick = onMovieClick,
            onFavouriteToggle = onMovieFavouriteAction,
            onMovieFocused = {},
            listState = listState,
            onExpandedChange = {},
            onItemFocused = { index, _ -> onFocusedIndexChanged(index) },
            onNavigateUp = onUp,
            onNavigateDown = onDown,
            onSeeAll = onSeeAllClick,
            onLeftEdge = onLeftEdge,
        )
    }
}
