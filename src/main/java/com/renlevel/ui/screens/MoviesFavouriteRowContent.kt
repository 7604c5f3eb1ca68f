/*
 * Builds the favourite-movies row for one movies section, turning a shared bundle of UI state,
 * list states and focus helpers into the callbacks the row needs. The class form reads the
 * movies2023 section, the watched ids, the favourite id set held in stateF2 and the loading flag.
 * It then wraps each callback in remember so that it keeps its identity across recompositions
 * until one of its keys changes. The private composable does the same for the true4kMovies
 * section, using typed parameters and named arguments. The callbacks capture the same MutableState
 * holders, so a write made by one is read by the row and the others on the next recomposition.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.model.MovieDto
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.home.FavouriteMoviesRow
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.movies.MoviesUiState
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState

// Content of the movies section: the favourite movies row with its remembered callbacks.
class MoviesFavouriteRowContent(val uiState: MoviesUiState, val stateB: MutableState<Any?>, val stateC: MutableState<Any?>,
    val stateD: MutableState<Any?>, val stateE: MutableState<Any?>, val stateF: MutableState<Any?>,
    val stateG: MutableState<Any?>, val stateH: MutableState<Any?>, val stateJ: MutableState<Any?>,
    val stateK: MutableState<Any?>, val stateL: MutableState<Any?>, val listState: LazyListState,
    val stateN: MutableState<Any?>, val onAction: (Any?) -> Unit, val scope: CoroutineScope,
    val prefs: AppPrefs, val context: Context, val repository: FavouritesRepository,
    val callback: (Any?, Any?) -> Unit, val listState2: LazyListState,
    val coordinator: HomeFocusCoordinator, val onDismiss: () -> Unit, val items: List<Any?>,
    val bannerRef: BannerFocusRef, val mapC: Map<Any?, Any?>, val listState3: LazyListState,
    val mapE: Map<Any?, Any?>, val stateF2: MutableState<Any?>, val stateG2: MutableState<Any?>,
    val stateH2: MutableState<Any?>, val snapshotMap: SnapshotStateMap<Any?, Any?>,
    val stateK2: MutableState<Any?>, val stateL2: MutableState<Any?>) {
    /**
     * Runs on every recomposition. Only the remembered callbacks survive between runs; the section
     * reads below are redone each time.
     */
    @Composable operator fun invoke() {
        // One section object supplies both the movie list and the loading flag, so the two always
        // come from the same state.
        val moviesSection = uiState.movies2023
        val watchedIds = uiState.watchedMovieIds
        // The holder must contain a Set; any other value, including null, makes the cast throw
        // during composition. Reading .value here subscribes this composable to changes of the
        // set.
        val favouriteIds = stateF2.value as Set<Any?>
        val loading = moviesSection.loading
        // remember compares its keys with equals. MutableState holders keep their identity, so the
        // action reads current values through the holders instead of capturing copies. Key order
        // does not matter here, but the constructor arguments below are positional.
        val onMovieAction = remember(listState, onAction, uiState, stateB, stateC, stateD, stateE, stateF, stateG, stateH, stateJ,
            stateK, stateL, stateN) {
            RecentlyAddedMoviesPulseAction(listState, onAction, uiState, stateB, stateC, stateD, stateE, stateF, stateG, stateH, stateJ, stateK, stateL, stateN, stateG2)
        }
        // Builds a plain lambda rather than an action object. Each call forwards the tapped
        // MovieDto to requestMovieFavourite together with the captured scope, prefs, context,
        // uiState, stateB, the repository and stateH2, so one lambda serves every movie in the
        // row.
        val onMovieFavourite = remember(scope, prefs, context, uiState, stateB, repository) {
            { dto: MovieDto -> requestMovieFavourite(scope, prefs, context, uiState, stateB, repository, stateH2, dto) }
        }
        val onRowAction = remember(uiState, stateC, stateD, stateE, stateF, stateG, stateB, stateH, stateJ, stateK, stateL, listState, stateN, callback) {
            // The argument order differs from the key list. uiState, listState and callback come
            // first, then the filter states with stateB placed after stateG, then stateN and
            // finally stateG2.
            RecentlyAddedMoviesPulseAction3(uiState, listState, callback, stateC, stateD, stateE, stateF, stateG, stateB, stateH, stateJ, stateK, stateL, stateN, stateG2)
        }
        val onRowFocus = remember(coordinator, uiState, stateC, stateD, stateE, stateF, stateG) {
            // The focus handler receives the coordinator and stateG2 ahead of uiState and five of
            // the state holders.
            RecentlyAddedMoviesPulseAction4(coordinator, stateG2, uiState, stateC, stateD, stateE, stateF, stateG)
        }
        // With no keys, the registrar is created once for this call site. It keeps the snapshotMap
        // from the first composition even if a different map is passed later.
        val onRegisterFocus = remember { RecentlyAddedMoviesPulseAction5(snapshotMap) }
        val onDismissRow = remember(stateH, stateB, stateJ, onDismiss) {
            // The dismiss action pairs onDismiss with stateB, stateH, stateJ and stateK2.
            RecentlyAddedMoviesPulseAction6(onDismiss, stateB, stateH, stateJ, stateK2)
        }
        val onNavigateUp = remember(items, coordinator, bannerRef, mapC, mapE, scope, listState, listState3, stateB, stateJ, uiState, stateC, stateD, stateE, stateF, stateG) {
            // Up and down navigation take the same eighteen arguments in the same order, including
            // snapshotMap and stateL2; only the action class differs. Any reordering therefore has
            // to be applied to both constructions.
            RecentlyAddedMoviesPulseAction7(items, coordinator, mapC, snapshotMap, bannerRef, mapE, scope, stateL2, listState, listState3, stateB, stateJ, uiState, stateC, stateD, stateE, stateF, stateG)
        }
        val onNavigateDown = remember(stateJ, listState, listState3, stateB, items, coordinator, mapC, bannerRef, mapE, scope, uiState, stateC, stateD, stateE, stateF, stateG) {
            RecentlyAddedMoviesPulseAction8(items, coordinator, mapC, snapshotMap, bannerRef, mapE, scope, stateL2, listState, listState3, stateB, stateJ, uiState, stateC, stateD, stateE, stateF, stateG)
        }
        // Fourteen arguments are bound by position, and the literal true takes the fifth slot.
        // listState2 is passed as the row's own list state, separate from the listState the
        // actions use. The order must follow FavouriteMoviesRow's parameter list.
        FavouriteMoviesRow(moviesSection.movies, watchedIds, favouriteIds, loading, true, onMovieAction, onMovieFavourite, onRowAction, listState2, onRowFocus, onRegisterFocus, onDismissRow, onNavigateUp, onNavigateDown)
    }
}

/**
 * Typed variant for the true4kMovies section; its favourite-outline flag comes from
 * true4kMovies.isEnabled. Fixed integers are passed unchanged to several of the helpers.
 */
@Composable
private fun MoviesFavouriteRowContent(
    uiState: MoviesUiState,
    yearFilterState: MutableState<Int>,
    genreFilterState: MutableState<String>,
    sortOrderState: MutableState<String>,
    searchQueryState: MutableState<String>,
    selectedGenreState: MutableState<String?>,
    favouritesState: MutableState<Boolean>,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    focusedMovieState: MutableState<Pair<Long, String?>?>,
    scrollState: MutableState<Pair<Long, String?>?>,
    lazyListState: LazyListState,
    pageState: MutableState<Int>,
    onMovieClick: (MovieDto) -> Unit,
    scope: CoroutineScope,
    prefs: AppPrefs,
    context: Context,
    favouritesRepository: FavouritesRepository,
    onFavouriteToggle: (MovieDto, Boolean) -> Unit,
    listState: LazyListState,
    focusCoordinator: HomeFocusCoordinator,
    onBack: () -> Unit,
    movies: List<MovieDto>,
    bannerFocusRef: BannerFocusRef,
    itemFocusRefs: Map<Long, FocusRequester>,
    rowListState: LazyListState,
    rowFocusRefs: Map<Long, FocusRequester>,
    favouriteIdsState: MutableState<Set<Long>>,
    callbackState: MutableState<Boolean>,
    selectedState: MutableState<Set<String>>,
    focusStateMap: SnapshotStateMap<String, FocusState>,
    heldState: MutableState<Set<Int>>,
    heldStateTwo: MutableState<Boolean>
) {
    // Named arguments are used here, so the order of these lines is free, unlike the positional
    // call in the class.
    FavouriteMoviesRow(
        movies = uiState.true4kMovies.items,
        watchedMovieIds = uiState.watchedMovieIds,
        favouriteMovieIds = favouriteIdsState.value,
        forceFavouriteAllOutline = uiState.true4kMovies.isEnabled,
        movieRowsEnabled = true,
        onMovieClick = remember(lazyListState, onMovieClick, uiState, yearFilterState, genreFilterState, sortOrderState, searchQueryState, selectedGenreState, favouritesState, loadingState, errorState, focusedMovieState, scrollState, pageState) {
            // The click handler gets the list state, onMovieClick and uiState first, then twelve
            // state holders, ending with callbackState.
            MoviesSectionClickHandler(
                lazyListState,
                onMovieClick,
                uiState,
                yearFilterState,
                genreFilterState,
                sortOrderState,
                searchQueryState,
                selectedGenreState,
                favouritesState,
                loadingState,
                errorState,
                focusedMovieState,
                scrollState,
                pageState,
                callbackState,
            )
        },
        onMovieFavourite = remember(scope, prefs, context, yearFilterState, favouritesRepository, uiState) {
            { movie: MovieDto ->
                requestMovieFavourite(
                    scope,
                    prefs,
                    context,
                    uiState,
                    yearFilterState,
                    favouritesRepository,
                    selectedState,
                    movie,
                )
            }
        },
        onMoviesFavouriteUp = remember(uiState, genreFilterState, sortOrderState, searchQueryState, selectedGenreState, favouritesState, yearFilterState, loadingState, errorState, focusedMovieState, scrollState, lazyListState, pageState, onFavouriteToggle) {
            // The up action ends with the integer 3, fixed at this call site. The other helpers
            // below each get their own fixed integer.
            MoviesFavouriteUpAction(
                uiState,
                lazyListState,
                onFavouriteToggle,
                genreFilterState,
                sortOrderState,
                searchQueryState,
                selectedGenreState,
                favouritesState,
                yearFilterState,
                loadingState,
                errorState,
                focusedMovieState,
                scrollState,
                pageState,
                callbackState,
                3,
            )
        },
        listState = listState,
        onFocusListener = remember(uiState, genreFilterState, sortOrderState, searchQueryState, selectedGenreState, favouritesState, focusCoordinator) {
            // The focus listener shares callbackState with the click and up handlers, so all three
            // work on one holder.
            MoviesFocusListener(
                focusCoordinator,
                callbackState,
                uiState,
                genreFilterState,
                sortOrderState,
                searchQueryState,
                selectedGenreState,
                favouritesState,
                4,
            )
        },
        onFocusRegistrar = remember {
            // Created once per call site, so it keeps the first focusStateMap it receives together
            // with the fixed 16.
            KeyedFocusRequesterRegistrar(focusStateMap, 16)
        },
        onMoviesFavouriteBack = remember(yearFilterState, loadingState, errorState, onBack) {
            // The back action wraps onBack with the year, loading and error holders plus heldState
            // and the integer 7.
            MoviesNavigationAction(
                onBack,
                yearFilterState,
                loadingState,
                errorState,
                heldState,
                7,
            )
        },
        onSeeAllFavourite = remember(movies, scope, focusCoordinator, bannerFocusRef, itemFocusRefs, yearFilterState, errorState, lazyListState, rowListState, rowFocusRefs, uiState, genreFilterState, sortOrderState, searchQueryState, selectedGenreState, favouritesState) {
            // The see-all click and its focus-exit handler receive the same nineteen arguments
            // except the final integer, which is 9 here. Each remember makes its own instance even
            // though their key lists are identical.
            BannerRefreshAction(
                movies,
                focusCoordinator,
                itemFocusRefs,
                focusStateMap,
                bannerFocusRef,
                rowFocusRefs,
                scope,
                heldStateTwo,
                lazyListState,
                rowListState,
                yearFilterState,
                errorState,
                uiState,
                genreFilterState,
                sortOrderState,
                searchQueryState,
                selectedGenreState,
                favouritesState,
                9,
            )
        },
        onSeeAllFavouriteFocusExit = remember(movies, scope, focusCoordinator, bannerFocusRef, itemFocusRefs, yearFilterState, errorState, lazyListState, rowListState, rowFocusRefs, uiState, genreFilterState, sortOrderState, searchQueryState, selectedGenreState, favouritesState) {
            // This matches the see-all action except for the 10. Edits to the eighteen shared
            // arguments must be made in both places to keep them matching.
            BannerRefreshAction(
                movies,
                focusCoordinator,
                itemFocusRefs,
                focusStateMap,
                bannerFocusRef,
                rowFocusRefs,
                scope,
                heldStateTwo,
                lazyListState,
                rowListState,
                yearFilterState,
                errorState,
                uiState,
                genreFilterState,
                sortOrderState,
                searchQueryState,
                selectedGenreState,
                favouritesState,
                10,
            )
        },
    )
}
