/*
 * Builds the favourites row of the movies list from the current movies UI state and a set of
 * shared state holders. On every call, invoke reads the 2024 movie section, the watched ids and
 * focusedState.value, then hands them to FavouriteMoviesRow together with eight handlers. Reading
 * focusedState.value during composition subscribes this call to that state, so writing it runs
 * invoke again with fresh data. Each handler is an object or lambda built from the constructor's
 * MutableState fields and cached with remember. A cached handler is replaced only when one of its
 * keys changes, so a field captured without being a key keeps its first instance.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.model.MovieDto
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import kotlinx.coroutines.CoroutineScope

/**
 * Content of the favourite movies row in the movies list.
 */
internal class MoviesContentRowLambda(private val uiState: com.renlevel.ui.screens.movies.MoviesUiState, private val selectedMovieState: MutableState<Any?>, private val titleState: MutableState<Any?>, private val posterState: MutableState<Any?>, private val yearState: MutableState<Any?>, private val ratingState: MutableState<Any?>, private val genreState: MutableState<Any?>, private val durationState: MutableState<Any?>, private val castState: MutableState<Any?>, private val overviewState: MutableState<Any?>, private val trailerState: MutableState<Any?>, private val rowListState: LazyListState, private val watchedState: MutableState<Any?>, private val toggleFavourite: (Any?) -> Unit, private val launchScope: CoroutineScope, private val prefs: AppPrefs, private val context: Context, private val repository: FavouritesRepository, private val onFavouriteClick: (Any?, Any?) -> Unit, private val listState: LazyListState, private val focusCoordinator: HomeFocusCoordinator, private val onRetry: () -> Unit, private val movieList: List<Any?>, private val bannerFocusRef: com.renlevel.ui.screens.MoviesBannerFocusRef, private val favouriteMap: Map<Any?, Any?>, private val rowState: LazyListState, private val stateMap: Map<Any?, Any?>, private val focusedState: MutableState<Set<Any?>>, private val setState: MutableState<Any?>, private val clearState: MutableState<Any?>, private val snapshotMap: androidx.compose.runtime.snapshots.SnapshotStateMap<Any?, Any?>, private val dialogState: MutableState<Any?>, private val visibilityState: MutableState<Any?>) {
    @Composable
    operator fun invoke() {
        // Both the items and the loading flag come from movies2024, so the row shows only that
        // section and its loading state.
        val moviesData = uiState.movies2024.items
        val moviesHighlight = uiState.watchedMovieIds
        val moviesResolvedMovies = focusedState.value
        val moviesData2 = uiState.movies2024.isLoading
        // The key list includes every field passed here except setState, so a new setState holder
        // on its own keeps the earlier click handler.
        val moviesResolvedClick = remember(uiState, selectedMovieState, titleState, posterState, yearState, ratingState, genreState, durationState, castState, overviewState, trailerState, rowListState, watchedState, toggleFavourite) {
            MoviesSectionClickHandler(rowListState, toggleFavourite, uiState, selectedMovieState, titleState, posterState, yearState, ratingState, genreState, durationState, castState, overviewState, trailerState, watchedState, setState, 2)
        }
        // This is the only handler written as a plain lambda. Each call forwards the clicked
        // MovieDto to requestMovieFavourite along with the captured scope, prefs, context, state
        // and repository. clearState is captured but is not a key.
        val moviesResolvedResolved4 = remember(launchScope, prefs, context, selectedMovieState, repository, uiState) {
            { movie: MovieDto ->
                requestMovieFavourite(launchScope, prefs, context, uiState, selectedMovieState, repository, clearState, movie)
            }
        }
        // This handler is passed as onLoadMore, not as a click slot, and wraps onFavouriteClick
        // together with the same detail states the click handler uses; setState is again captured
        // without being a key.
        val moviesResolvedClick2 = remember(uiState, titleState, posterState, yearState, ratingState, genreState, selectedMovieState, durationState, castState, overviewState, trailerState, rowListState, watchedState, onFavouriteClick) {
            MovieRowSectionAction(uiState, rowListState, onFavouriteClick, titleState, posterState, yearState, ratingState, genreState, selectedMovieState, durationState, castState, overviewState, trailerState, watchedState, setState, 1)
        }
        // This listener is rebuilt when focusCoordinator or any of the five detail states changes;
        // setState is captured only.
        val resolvedStateUpdater = remember(uiState, titleState, posterState, yearState, ratingState, genreState, focusCoordinator) {
            MoviesFocusListener(focusCoordinator, setState, uiState, titleState, posterState, yearState, ratingState, genreState, 2)
        }
        // remember has no keys here, so the registrar is created when this call site first
        // composes and keeps that first snapshotMap for as long as it stays composed.
        val moviesResolvedCallback4 = remember {
            KeyedFocusRequesterRegistrar(snapshotMap, 14)
        }
        // onRetry becomes the callback of a MoviesNavigationAction, paired with dialogState, which
        // is captured but is not a key.
        val moviesResolvedSyncContext = remember(selectedMovieState, durationState, castState, onRetry) {
            MoviesNavigationAction(onRetry, selectedMovieState, durationState, castState, dialogState, 5)
        }
        // This handler and the next are identical apart from the final integer, 5 versus 6. Both
        // capture snapshotMap and visibilityState without keying on them, so they are rebuilt
        // together whenever their shared keys change.
        val moviesResolvedDispatch2 = remember(movieList, launchScope, focusCoordinator, bannerFocusRef, favouriteMap, selectedMovieState, castState, rowListState, rowState, stateMap, uiState, titleState, posterState, yearState, ratingState, genreState) {
            BannerRefreshAction(movieList, focusCoordinator, favouriteMap, snapshotMap, bannerFocusRef, stateMap, launchScope, visibilityState, rowListState, rowState, selectedMovieState, castState, uiState, titleState, posterState, yearState, ratingState, genreState, 5)
        }
        val moviesResolvedRefreshCallback = remember(movieList, launchScope, focusCoordinator, bannerFocusRef, favouriteMap, selectedMovieState, castState, rowListState, rowState, stateMap, uiState, titleState, posterState, yearState, ratingState, genreState) {
            BannerRefreshAction(movieList, focusCoordinator, favouriteMap, snapshotMap, bannerFocusRef, stateMap, launchScope, visibilityState, rowListState, rowState, selectedMovieState, castState, uiState, titleState, posterState, yearState, ratingState, genreState, 6)
        }
        // The argument names differ from the values' sources. favouriteIds receives
        // uiState.watchedMovieIds, focusRequesters receives focusedState.value, and overlayOpen
        // receives movies2024.isLoading, while enabled is fixed at true.
        com.renlevel.ui.screens.home.FavouriteMoviesRow(
            movies = moviesData,
            favouriteIds = moviesHighlight,
            focusRequesters = moviesResolvedMovies,
            overlayOpen = moviesData2,
            enabled = true,
            onMovieClick = moviesResolvedClick,
            onFavouriteClick = moviesResolvedResolved4,
            onLoadMore = moviesResolvedClick2,
            listState = listState,
            onFocusChanged = resolvedStateUpdater,
            requesterFor = moviesResolvedCallback4,
            onSeeAllClick = moviesResolvedSyncContext,
            onRestoreFocusClick = moviesResolvedDispatch2,
            onOpenLink = moviesResolvedRefreshCallback
        )
    }

}
