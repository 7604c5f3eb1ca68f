/*
 * Builds one expandable movie card for a given index of a favourites row. invoke picks the movie
 * and derives a key and a focus requester for it. It reports that requester through onItemFocus
 * and wraps the callbacks into remembered handler objects that share focusStates, menuState and
 * selectedIndex with the rest of the row. Every card gets the first and last item requesters as
 * its previous and next focus targets.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.screens.moviedetails.getImageUrlOrEmpty

private class FavouriteMoviesRowItemContent(
    private val movies: List<MovieDto>,
    private val onItemFocus: (Int, FocusRequester) -> Unit,
    private val favouriteIds: Set<String>,
    private val watchedIds: Set<String>,
    private val isSelectable: Boolean,
    private val onMovieClick: (String) -> Unit,
    private val onMovieLongClick: ((String) -> Unit)?,
    private val onMovieRemove: (String) -> Unit,
    private val onPlay: () -> Unit,
    private val onDetails: () -> Unit,
    private val onWatchlist: () -> Unit,
    private val firstItemRequester: FocusRequester,
    private val lastItemRequester: FocusRequester,
    private val focusStates: SnapshotStateMap<String, Long>,
    private val menuState: MutableState<Int>,
    private val selectedIndex: MutableIntState,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is outside movies, so callers must pass indices below movies.size.
        val movie = movies[index]
        // A movie with a blank id is keyed by its title instead, and this key indexes focusStates
        // through the click handlers.
        val movieKey = movie.id.ifBlank { movie.title }
        // A new requester is created only when the id or title at this slot changes, so the focus
        // target survives recomposition.
        val requester = remember(movie.id, movie.title) { FocusRequester() }
        // First non-blank image among thumbnail, cover and stills
        val imageUrl = remember(movie.thumbnail, movie.cover, movie.stills) {
            listOf(movie.thumbnail, movie.cover, movie.stills)
                .map { it.getImageUrlOrEmpty() }
                .firstOrNull(String::isNotBlank).orEmpty()
        }
        // This runs once per index and requester pair, and the SideEffect below repeats the report
        // after every successful composition, so onItemFocus can receive the same pair many times.
        LaunchedEffect(index, requester) { onItemFocus(index, requester) }
        SideEffect { onItemFocus(index, requester) }
        // The favourite and watched flags check the raw id, not movieKey.
        val isFavourite = movie.id in favouriteIds
        val isWatched = movie.id in watchedIds
        // Handlers are remembered so the card sees the same instances across recompositions until
        // their keys change.
        val click = remember(movieKey, onMovieClick) {
            FavouriteMovieClick(focusStates, movieKey, onMovieClick)
        }
        // Without a long-click handler the card gets null rather than a no-op.
        val longClick = onMovieLongClick?.let { handler ->
            remember(movieKey, handler) {
                FavouriteMovieLongClick(focusStates, movieKey, handler)
            }
        }
        val remove = remember(index, onMovieRemove, requester) {
            FavouriteMovieRemove(index, onMovieRemove, requester, menuState)
        }
        // This is keyed only on index, so the menuState and selectedIndex captured on first
        // composition stay in use for that index.
        val focus = remember(index) {
            FavouriteIndexSelect(index, menuState, selectedIndex)
        }
        ExpandableMovieCard(
            movie = movie,
            isFavourite = isFavourite,
            isWatched = isWatched,
            imageUrl = imageUrl,
            requester = requester,
            itemIndex = index,
            isSelectable = isSelectable,
            onClick = click,
            onLongClick = longClick,
            onRemoveFavourite = remove,
            onFocus = focus,
            onPlay = onPlay,
            onDetails = onDetails,
            onWatchlist = onWatchlist,
            previousRequester = firstItemRequester,
            nextRequester = lastItemRequester,
        )
    }
}
