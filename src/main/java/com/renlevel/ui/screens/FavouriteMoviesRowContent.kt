/*
 * Builds the callbacks for the favourite movies row and renders FavouriteMoviesRow with them,
 * along with the movie list, the current favourite id set and the section's loading flag. Most of
 * the state holders and focus requesters come from the caller and are not read here. They are
 * forwarded into action objects, so several actions share and write the same holders. Each action
 * is wrapped in remember, so the row gets the same callback instances across recompositions until
 * one of their keys changes. invoke is composable and must run inside composition.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.model.MovieDto
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.home.FavouriteMoviesRow
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState
import kotlinx.coroutines.CoroutineScope

/**
 * Content inside FavouriteMoviesRow's SectionRow.
 */
internal class FavouriteMoviesRowContent(
    private val uiState: HomeUiState,
    private val movies: List<MovieDto>,
    private val favouriteBusy: MutableState<Boolean>,
    private val focusedMovie: MutableState<MovieDto?>,
    private val lastFocusedMovie: MutableState<MovieDto?>,
    private val isLoading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val showDialog: MutableState<Boolean>,
    private val pendingRequest: MutableState<MovieDto?>,
    private val onItemClick: (MovieDto) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val prefs: AppPrefs,
    private val context: Context,
    private val favouritesRepository: FavouritesRepository,
    private val onShowAll: (String, List<MovieDto>) -> Unit,
    private val listState: LazyListState,
    private val genres: List<String>,
    private val ratings: List<String>,
    private val years: List<String>,
    private val visibleMovies: MutableState<List<MovieDto>>,
    private val focusCoordinator: HomeFocusCoordinator,
    private val onRefresh: () -> Unit,
    private val rowTitles: List<String>,
    private val sectionRequesters: Map<String, FocusRequester>,
    private val sectionIndexes: Map<String, Int>,
    private val columnState: LazyListState,
    private val activeCategoryIndex: MutableIntState,
    private val showHistory: MutableState<Boolean>,
    private val selectedWatchedItem: MutableState<WatchedHistoryItem?>,
    private val pendingScrollIndex: MutableState<Int?>,
    private val isRestoringFocus: MutableState<Boolean>,
    private val focusedRowIndex: MutableIntState,
    private val rowItems: List<MovieDto>,
    private val favouriteIds: MutableState<Set<Int>>,
    private val titleState: MutableState<String?>,
    private val sortOrder: MutableState<Int>,
    private val pendingToggle: MutableState<MovieDto?>,
    private val favouriteCache: SnapshotStateMap<Int, Boolean>,
    private val firstFocusRequester: FocusRequester,
    private val secondFocusRequester: FocusRequester,
    private val focusRestoreKey: MutableState<String?>,
    private val lastFocusedKey: MutableState<String?>,
) {
    // This runs on every recomposition of the enclosing section. The only values it reads directly
    // are the section loading flag and the favourite id set, so changes to those two trigger
    // recomposition here.
    @Composable
    operator fun invoke() {
        val loading = uiState.favouriteMoviesSection.loading
        // Reading value here subscribes this scope to the holder: writing a new set into
        // favouriteIds recomposes this function and hands the row the new ids.
        val currentFavouriteIds = favouriteIds.value
        // Each callback is rebuilt only when one of the values it is keyed on changes.
        val onMovieSelected = remember(
            uiState, favouriteBusy, focusedMovie, lastFocusedMovie, isLoading, errorMessage, showDialog,
            pendingRequest, onItemClick,
        ) {
            // The keys are the MutableState holders themselves, which compare by identity. A
            // change to a held value alone does not rebuild this object; only a different holder
            // instance, a changed uiState or a changed onItemClick does.
            HomeItemSelectActions(
                uiState, onItemClick, favouriteBusy, focusedMovie, lastFocusedMovie, isLoading, errorMessage,
                showDialog, pendingRequest, titleState, sortOrder, 0,
            )
        }
        val onToggleFavourite = remember(
            coroutineScope, prefs, context, favouriteBusy, errorMessage, favouritesRepository, uiState,
        ) {
            // This is a function object rather than a lambda, so the row receives it as a plain
            // (MovieDto) -> Unit that forwards to requestMovieFavourite.
            FavouriteToggleHandler(
                coroutineScope, prefs, context, uiState, favouriteBusy, errorMessage, favouritesRepository,
                pendingToggle,
            )
        }
        val onShowAllClick = remember(onShowAll, uiState) {
            HomeUiStateActions(onShowAll, uiState, 1)
        }
        val onMovieFocused = remember(
            movies, genres, ratings, years, focusedMovie, visibleMovies, lastFocusedMovie, isLoading,
            focusCoordinator,
        ) {
            HomeFocusActions(
                focusCoordinator, sortOrder, movies, genres, ratings, years, focusedMovie, visibleMovies,
                lastFocusedMovie, isLoading, 1,
            )
        }
        // Having no keys, this object is created once and kept while this call site stays in
        // composition, holding the favouriteCache map it first received.
        val onCacheUpdate = remember { HomeStateMapActions(favouriteCache, 10) }
        val onRefreshClick = remember(showDialog, onRefresh) {
            HomeCallbackActions(onRefresh, titleState, showDialog, 10)
        }
        val onNavigateUp = remember(
            rowTitles, coroutineScope, sectionRequesters, sectionIndexes, columnState, focusCoordinator,
            activeCategoryIndex, uiState, showHistory, selectedWatchedItem, movies, genres, ratings, years,
            focusedMovie, visibleMovies, lastFocusedMovie, isLoading, pendingScrollIndex, isRestoringFocus,
            focusedRowIndex, rowItems,
        ) {
            // Up and down navigation use the same argument list and the same keys, differing only
            // in the last argument, 16 here and 17 below. Any argument added to one must be added
            // to both blocks and to both key lists.
            HomeRowFocusActions(
                rowTitles, focusCoordinator, firstFocusRequester, favouriteCache, sectionRequesters,
                activeCategoryIndex, secondFocusRequester, columnState, coroutineScope, focusRestoreKey,
                lastFocusedKey, sectionIndexes, uiState, rowItems, showHistory, selectedWatchedItem, movies, genres,
                ratings, years, focusedMovie, visibleMovies, lastFocusedMovie, isLoading, pendingScrollIndex,
                isRestoringFocus, focusedRowIndex, 16,
            )
        }
        val onNavigateDown = remember(
            rowTitles, coroutineScope, sectionRequesters, sectionIndexes, columnState, focusCoordinator,
            activeCategoryIndex, uiState, showHistory, selectedWatchedItem, movies, genres, ratings, years,
            focusedMovie, visibleMovies, lastFocusedMovie, isLoading, pendingScrollIndex, isRestoringFocus,
            focusedRowIndex, rowItems,
        ) {
            HomeRowFocusActions(
                rowTitles, focusCoordinator, firstFocusRequester, favouriteCache, sectionRequesters,
                activeCategoryIndex, secondFocusRequester, columnState, coroutineScope, focusRestoreKey,
                lastFocusedKey, sectionIndexes, uiState, rowItems, showHistory, selectedWatchedItem, movies, genres,
                ratings, years, focusedMovie, visibleMovies, lastFocusedMovie, isLoading, pendingScrollIndex,
                isRestoringFocus, focusedRowIndex, 17,
            )
        }
        // The arguments are positional, so their order must follow FavouriteMoviesRow's parameter
        // list. onNavigateUp and onNavigateDown are the same class, so swapping them here would
        // still compile.
        FavouriteMoviesRow(
            movies,
            null,
            currentFavouriteIds,
            loading,
            true,
            onMovieSelected,
            onToggleFavourite,
            onShowAllClick,
            listState,
            onMovieFocused,
            onCacheUpdate,
            onRefreshClick,
            onNavigateUp,
            onNavigateDown,
        )
    }
}
