/*
 * Composes one poster cell of the movie grid for a given index and wires its focus, key and click
 * handling to screen state shared with the rest of the on-demand screen. Each cell looks up or
 * creates a FocusRequester in a shared map keyed by movieKey. It launches an InitialFocusEffect
 * with that requester, picks a poster URL from the movie's own URL or a TMDB-derived fallback, and
 * renders a TvPosterCard. Focus changes, preview key events and clicks go to
 * MoviePosterFocusHandler, MoviePosterKeyHandler and MoviePosterClickHandler, each remembered so
 * it is rebuilt only when its listed keys change.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.renlevel.data.ondemand.OnDemandMovieItem
import com.renlevel.ui.components.TvPosterCard
import com.renlevel.ui.util.ImageUrl
import kotlinx.coroutines.CoroutineScope

class MovieGridItemContent(
    private val movies: List<OnDemandMovieItem>,
    private val focusRequesters: SnapshotStateMap<String, FocusRequester>,
    private val tabIndex: Int,
    private val generation: Int,
    private val query: MutableState<String>,
    private val selectedTab: MutableState<OnDemandTab>,
    private val focusedItem: MutableState<FocusedTvItem?>,
    private val selectedGroup: MutableState<String>,
    private val menuOpen: MutableState<Boolean>,
    private val sortOrder: MutableState<OnDemandSortOrder>,
    private val showPinDialog: MutableState<Boolean>,
    private val watchedIds: MutableState<Set<String>>,
    private val listState: MutableState<LazyListState?>,
    private val pageState: MutableState<MovieGridPageState?>,
    private val onBack: () -> Unit,
    private val searchActive: MutableState<Boolean>,
    private val keyboardController: SoftwareKeyboardController?,
    private val scope: CoroutineScope,
    private val groups: List<String>,
    private val onItemClick: (OnDemandMovieItem) -> Unit,
    private val selectedMovie: MutableState<OnDemandMovieItem?>,
    private val selectedQuery: MutableState<String?>,
    private val focusedIndex: MutableState<Int?>,
    private val pinDialogState: MutableState<PinDialogState?>,
) {
    @Composable
    operator fun invoke(itemScope: LazyGridItemScope, index: Int) {
        // index must be within the bounds of movies, or this throws IndexOutOfBoundsException, so
        // the grid's item count has to come from the same list.
        val movie = movies[index]
        // Everything inside takes its composition identity from the tab, index, id and title. If
        // any of them changes, the remembered handlers are discarded and the LaunchedEffect
        // restarts instead of being reused for a different movie.
        key(selectedTab.value, index, movie.movieId, movie.title) {
            val key = movieKey(selectedTab, movie)
            // The requester is stored in the shared map rather than in composition, so it survives
            // the cell leaving and re-entering the grid; two movies that map to the same key would
            // share one requester.
            val focusRequester = focusRequesters.getOrPut(key) { FocusRequester() }

            // Restarts, cancelling any run in progress, when the query text, key, tabIndex or
            // generation changes; bumping generation forces a rerun even when the other inputs are
            // identical.
            LaunchedEffect(query.value, key, tabIndex, generation) {
                InitialFocusEffect(
                    key = key,
                    query = query,
                    index = index,
                    tabIndex = tabIndex,
                    generation = generation,
                    focusRequester = focusRequester,
                    selectedMovie = selectedMovie,
                    selectedTab = selectedTab,
                    focusedItem = focusedItem,
                    selectedGroup = selectedGroup,
                    menuOpen = menuOpen,
                    sortOrder = sortOrder,
                    showPinDialog = showPinDialog,
                    watchedIds = watchedIds,
                    listState = listState,
                    pageState = pageState,
                ).run()
            }

            // The title serves as the card's caption text, not as an image source.
            val poster = movie.title
            // Poster derived from the TMDB id, only for positive ids
            val fallbackPoster = movie.tmdbId?.takeIf { id -> id > 0L }?.let { id ->
                "https://posters.example/imdb/posters/${id}movie.jpg"
            }

            // The movie's own posterUrl is listed ahead of the fallback. When firstValidCandidate
            // returns null, the card receives an empty string.
            val posterUrl = ImageUrl.firstValidCandidate(
                listOf(
                    movie.posterUrl,
                    fallbackPoster
                ),
                setOf("cdn.example"),
                failureLimit = 10
            ) ?: ""

            // Each poster is a fixed 100 by 200 dp card, cropped to fill, with its title and a
            // focus border shown.
            TvPosterCard(
                title = poster,
                imageUrl = posterUrl,
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .onFocusChanged(
                        remember(
                            selectedTab, menuOpen, watchedIds, key, focusedItem, index,
                            selectedGroup, sortOrder, showPinDialog,
                        ) {
                            MoviePosterFocusHandler(
                                key, index, selectedTab, menuOpen, watchedIds, selectedMovie,
                                focusedItem, selectedGroup, sortOrder, showPinDialog,
                            )
                        }
                    )
                    .onPreviewKeyEvent(
                        remember(onBack, index, selectedTab, searchActive, keyboardController, scope, groups) {
                            MoviePosterKeyHandler(
                                index, onBack, keyboardController, selectedQuery, selectedTab,
                                searchActive, focusedIndex, scope, groups, pinDialogState,
                            )
                        }
                    ),
                width = 100.dp,
                height = 200.dp,
                contentScale = ContentScale.Crop,
                showTitle = true,
                showFocusBorder = true,
                onClick = remember(selectedTab, menuOpen, key, watchedIds, onItemClick, movie) {
                    MoviePosterClickHandler(key, onItemClick, movie, selectedTab, menuOpen, watchedIds)
                },
            )
        }
    }
}
