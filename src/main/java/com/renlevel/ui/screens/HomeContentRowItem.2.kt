/*
 * Builds the favourites section of the home list and handles adding or removing a movie from
 * favourites. homeContentRowItem adds one lazy item that passes FavouriteMoviesRow the favourites
 * list, favourite keys, expanded set, callbacks and the focus requesters used when focus leaves
 * the row. Its toggle callback calls favouriteToggle, which launches a coroutine, checks the
 * movie's key against homeState.favouriteKeys, updates AppPrefs and FavouritesRepository, and then
 * asks HomeStore to refresh.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.home.FavouriteMoviesRow
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Extension on LazyListScope, so it must be called from a lazy list's content block; the caller
 * owns every state holder passed in and sees this item's writes to focusedRow, progressByMovie,
 * menuOpen and sheetVisible.
 */
private fun LazyListScope.homeContentRowItem(
    context: Context,
    scope: CoroutineScope,
    prefs: AppPrefs,
    homeState: HomeUiState,
    favourites: List<MovieRowUi>,
    movieRows: List<MovieRowUi>,
    continueWatching: List<MovieRowUi>,
    recentItems: List<MovieRowUi>,
    trendingItems: List<MovieRowUi>,
    sectionKeys: List<String>,
    rowIndexById: Map<String, Int>,
    itemIndexById: Map<String, Int>,
    rowListState: LazyListState,
    gridState: LazyListState,
    focusedRow: MutableState<Int>,
    focusedIndex: MutableIntState,
    lastFocusedIndex: MutableIntState,
    pressedKey: MutableState<String?>,
    pendingRemoval: MutableState<Pair<String, Int>?>,
    pendingDelete: MutableState<Set<String>>,
    hoverState: MutableState<Boolean>,
    sheetVisible: MutableState<Boolean>,
    selectedGenre: MutableState<String?>,
    searchQuery: MutableState<String>,
    sortOrder: MutableState<String>,
    toastMessage: MutableState<String?>,
    lastAction: MutableState<String?>,
    error: MutableState<String?>,
    loading: MutableState<Boolean>,
    metaMap: MutableState<Map<String, AuxMeta>>,
    progressByMovie: SnapshotStateMap<Int, Float>,
    watchedIds: MutableState<Set<Int>>,
    menuOpen: MutableState<Boolean>,
    expandedState: MutableState<Set<String>>,
    selectedId: MutableState<Int?>,
    focusCoordinator: HomeFocusCoordinator,
    firstRowRequester: FocusRequester,
    secondRowRequester: FocusRequester,
    favouritesRepository: FavouritesRepository,
    onItemClick: (MovieRowUi) -> Unit,
    onOpenSettings: () -> Unit,
    onSeeAll: (String, Set<String>) -> Unit,
) {
            item {
                HomeSection(homeState.favouritesSection.title) {
                    val hiddenIds = homeState.favouriteKeys
                    // Reading .value inside the section's composable content makes the section
                    // recompose when expandedState is replaced.
                    val expanded = expandedState.value
                    // Arguments are positional, so their order must match FavouriteMoviesRow's
                    // parameters. The focus callback ignores its index and always sets focusedRow
                    // to 0, and the progress callback stores progress by movie id.
                    FavouriteMoviesRow(
                        favourites,
                        hiddenIds,
                        expanded,
                        homeState.favouritesSection.isLoading,
                        true,
                        { movie: MovieRowUi ->
                            onItemClick(movie)
                        },
                        remember(
                            scope,
                            prefs,
                            context,
                            homeState,
                            searchQuery,
                            sortOrder,
                            favouritesRepository,
                        ) {
                            { item: MovieRowUi ->
                                favouriteToggle(
                                    scope,
                                    prefs,
                                    context,
                                    homeState,
                                    searchQuery,
                                    sortOrder,
                                    favouritesRepository,
                                    selectedId,
                                    item,
                                )
                            }
                        },
                        { onSeeAll(homeState.favouritesSection.title, homeState.favouriteKeys) },
                        rowListState,
                        { _: Int -> focusedRow.value = 0 },
                        { id: Int, progress: Float -> progressByMovie[id] = progress },
                        {
                            // Both overlay flags are cleared before onOpenSettings runs, so
                            // neither is still set when settings take over.
                            menuOpen.value = false
                            sheetVisible.value = false
                            onOpenSettings()
                        },
                        // leaves the favourites row upwards
                        { firstRowRequester.requestFocus() },
                        // leaves the favourites row downwards
                        { secondRowRequester.requestFocus() },
                    )
                }
            }
}

/**
 * Returns at once because the work runs in scope. The remember block above keeps one instance of
 * the calling lambda for as long as its keys stay equal.
 */
private fun favouriteToggle(
    scope: CoroutineScope,
    prefs: AppPrefs,
    context: Context,
    homeState: HomeUiState,
    searchQuery: MutableState<String>,
    sortOrder: MutableState<String>,
    favouritesRepository: FavouritesRepository,
    selectedId: MutableState<Int?>,
    movie: MovieRowUi,
) {
    scope.launch {
        // Two identifiers come from movie.id: movieId goes to FavouritesRepository and HomeStore,
        // while key goes to prefs and is the value checked against favouriteKeys.
        val movieId = movie.id.movieJusticeMovieId()
        val key = movie.id.movieJusticeStableKey()
        // The decision uses the homeState captured when the lambda was built. For example, if key
        // is already in favouriteKeys, nextOn is false and the removal branch runs.
        val nextOn = !homeState.favouriteKeys.contains(key)
        if (nextOn) {
            prefs.addLatestMovies(key)
            favouritesRepository.add(movieId)
            // After adding, home data is reloaded with the query and sort read from their state
            // holders at this moment, and with genre set to null.
            HomeStore.reload(
                context = context,
                scope = scope,
                query = searchQuery.value,
                genre = null,
                sort = sortOrder.value,
            )
        } else {
            prefs.removeLatestMovies(key)
            favouritesRepository.remove(movieId)
            // Removal calls HomeStore.removeFavouriteAnimated with movieId instead of a full
            // reload.
            HomeStore.removeFavouriteAnimated(
                context = context,
                scope = scope,
                movieId = movieId,
            )
        }
    }
}
