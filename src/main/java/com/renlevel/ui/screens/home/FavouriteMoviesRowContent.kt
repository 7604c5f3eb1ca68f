/*
 * Fills a lazy row with favourite movies, then an optional loading placeholder and an optional
 * see-all item, in that order. The movie items get their keys, content types and composable body
 * from three helper objects, all built over the same movies list. Focus requesters, the image
 * cache and the focused and scroll index states come from the caller and go unchanged to the item
 * content. firstFocus, seeAllFocus, focusedIndex and the focus and left/right callbacks are also
 * given to the see-all item.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.model.Movie

internal class FavouriteMoviesRowContent(
    private val movies: List<Movie>,
    private val loading: Boolean,
    private val onSeeAllClick: (() -> Unit)?,
    private val onMovieClick: (Movie, Int) -> Unit,
    private val favouriteIds: Set<Int>,
    private val watchedIds: Set<Int>,
    private val showTitles: Boolean,
    private val onFavouriteToggle: (Movie) -> Unit,
    private val onMovieSelected: (Movie) -> Unit,
    private val onFocusChanged: (Int) -> Unit,
    private val onRetry: () -> Unit,
    private val onLeft: () -> Unit,
    private val onRight: () -> Unit,
    private val firstFocus: FocusRequester,
    private val seeAllFocus: FocusRequester,
    private val imageCache: SnapshotStateMap<Int, Any>,
    private val focusedIndex: MutableState<Int>,
    private val scrollIndex: MutableIntState,
) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        // The value from c(13) is used only as input to FavouriteMoviesKeys, alongside the movie
        // list.
        val keyFactory = com.stripe.android.paymentsheet.utils.c(13)
        p1.items(
            count = movies.size,
            key = FavouriteMoviesKeys(keyFactory, movies),
            contentType = FavouriteMoviesContentTypes(movies),
            itemContent = FavouriteMoviesItemContent(
                movies,
                onMovieClick,
                favouriteIds,
                watchedIds,
                showTitles,
                onFavouriteToggle,
                onMovieSelected,
                onFocusChanged,
                onRetry,
                onLeft,
                onRight,
                firstFocus,
                seeAllFocus,
                imageCache,
                focusedIndex,
                scrollIndex
            )
        )
        // Trailing placeholder shown while more movies are loading
        if (loading) {
            // The key embeds the current list size, so with 20 movies it is "loading-20" and
            // becomes "loading-40" once the list grows to 40. This keeps it distinct from the
            // earlier placeholder.
            p1.item(
                key = "loading-${movies.size}",
                contentType = null,
                content = FavouriteMoviesLoadingItem
            )
        }
        // A null handler means the row has no see-all entry at all. It is not shown in a disabled
        // state.
        if (onSeeAllClick != null) {
            // The item is appended after the loading placeholder, so it stays last. Its key also
            // carries the size, for example "see-all-20".
            p1.item(
                key = "see-all-${movies.size}",
                content = FavouriteMoviesSeeAllItem(
                    movies,
                    onMovieClick,
                    onSeeAllClick,
                    firstFocus,
                    seeAllFocus,
                    onFocusChanged,
                    onLeft,
                    onRight,
                    focusedIndex
                )
            )
        }
    }
}
