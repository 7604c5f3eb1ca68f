/*
 * Renders one poster card for the movie at a given grid index. It wires up focus restoration,
 * directional focus moves, selection and favourite toggling through helper objects. Each helper is
 * remembered against the state holders it is built from. A LaunchedEffect reruns the focus effect
 * whenever the search query, the movie id or the selected index changes. The title, poster URL,
 * rating label and favourite flag are recomputed from the movie and the shared favourite set on
 * every recomposition.
 */
package com.renlevel.ui.screens.moviesgrid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.components.TvPosterCard
import com.renlevel.ui.components.resolveDisplayRatingLabel
import com.renlevel.ui.screens.home.MovieParams
import com.renlevel.ui.screens.moviedetails.resolvePosterUrl

class MoviesGridItemContent(
    private val movies: List<MovieDto>,
    private val firstFocusRequester: FocusRequester,
    private val focusRequesters: SnapshotStateMap<String, FocusRequester>,
    private val searchQuery: MutableState<String>,
    private val lastSelected: MutableState<String?>,
    private val favouriteIds: MutableState<Set<String>>,
    private val pageIndex: MutableIntState,
    private val selectedIndex: MutableIntState,
    private val focusedItem: MutableState<String?>,
    private val params: MovieParams,
    private val options: List<String>,
    private val onSelect: (MovieDto) -> Unit,
    private val expandedId: MutableState<String?>,
    private val watchedIds: MutableState<Set<String>>,
    private val leftFocusRequester: FocusRequester,
    private val rightFocusRequester: FocusRequester,
    private val bottomFocusRequester: FocusRequester,
) {
    @Composable
    operator fun invoke(index: Int) {
        // The index must lie between 0 and movies.size - 1; otherwise get throws.
        val movie = movies.get(index)
        // The first cell uses the grid's entry requester; every other cell gets one per movie id.
        val restoreFocusRequester =
            if (index == 0) firstFocusRequester
            else focusRequesters.getOrPut(movie.id) { FocusRequester() }
        // Reading the values here subscribes this composable to them, and it yields plain values
        // that can serve as LaunchedEffect keys.
        val query = searchQuery.value
        val movieId = movie.id
        val selected = selectedIndex.intValue
        // Keyed on holder instances rather than their values, so the same effect object is reused
        // while the query text or selected index changes.
        val focusEffect =
            remember(
                searchQuery,
                movie,
                restoreFocusRequester,
                lastSelected,
                favouriteIds,
                pageIndex,
                selectedIndex,
            ) {
                MovieFocusEffect(
                    movie,
                    searchQuery,
                    restoreFocusRequester,
                    lastSelected,
                    favouriteIds,
                    selectedIndex,
                    pageIndex,
                )
            }
        // Any key change cancels the running effect and starts it again. For example, typing one
        // character into the search reruns focusEffect for every composed cell.
        LaunchedEffect(
            query,
            movieId,
            selected,
        ) {
            focusEffect()
        }
        val title = movie.title
        // The first non-null of thumbnail, cover and stills is used; if all three are null, null
        // is passed to resolvePosterUrl.
        val imageSource = movie.thumbnail ?: movie.cover ?: movie.stills
        val posterUrl =
            resolvePosterUrl(imageSource)
        val ratingLabel =
            resolveDisplayRatingLabel(
                movie.tmdb_rating,
                movie.imdb_rating,
                movie.rating,
            )
        // Reading favouriteIds.value here means that replacing the set recomposes the card with
        // the new favourite state.
        val isFavourite = favouriteIds.value.contains(movie.id)
        val contentScale = ContentScale.Crop
        val cardWidth = 100.dp
        val cardHeight = 200.dp
        // Keyed on index, so a card that moves to a different grid position gets a handler built
        // for its new index.
        val focusMoveHandler =
            remember(index, focusedItem) {
                MovieFocusMoveHandler(
                    index,
                    leftFocusRequester,
                    rightFocusRequester,
                    bottomFocusRequester,
                    focusedItem,
                )
            }
        // Attaching restoreFocusRequester is what lets that requester move focus onto this card.
        // The move handler is applied as the card's focus properties block.
        val cardModifier =
            Modifier
                .focusRequester(restoreFocusRequester)
                .focusProperties(focusMoveHandler)
        // Remembered so the card receives the same click handler across recompositions until one
        // of these inputs changes.
        val onClick =
            remember(favouriteIds, movie, lastSelected, params, options, onSelect) {
                MovieSelectHandler(movie, params, options, onSelect, favouriteIds, lastSelected)
            }
        val onFavouriteToggle =
            remember(favouriteIds, movie, expandedId) {
                FavouriteToggleHandler(favouriteIds, expandedId, movie)
            }
        // The arguments are positional, so their order must match TvPosterCard's parameter order.
        TvPosterCard(
            title,
            posterUrl,
            ratingLabel,
            false,
            null,
            cardModifier,
            cardWidth,
            cardHeight,
            contentScale,
            true,
            isFavourite,
            false,
            true,
            0.0f,
            0.0f,
            onClick,
            onFavouriteToggle,
        )
    }
}
