/*
 * Renders the favourite movies section as one item of a lazy list. It wraps the content in a
 * SectionRow titled from uiState.favouriteMoviesSection.title. Inside that, it builds a
 * FavouriteMoviesRowContent from its own constructor values, passed through unchanged by name, and
 * calls it at once. It owns no state and computes nothing: every holder, requester and callback
 * belongs to the caller and reaches the row's actions unchanged. invoke has to run in composition,
 * inside a lazy list item.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.model.MovieDto
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState
import kotlinx.coroutines.CoroutineScope

/**
 * The constructor matches FavouriteMoviesRowContent parameter for parameter, with the same names
 * and types. New shared state needs a parameter here, one there, and a named argument in the
 * forwarding call below.
 */
internal class HomeRowItem(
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
    // This is composable, so it may only be called during composition. The LazyItemScope parameter
    // means the caller supplies it from within a lazy list item block.
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        // The title is read from uiState on each recomposition, so a new HomeUiState with a
        // different section title updates the header.
        SectionRow(uiState.favouriteMoviesSection.title) {
            // Named arguments matter here because many parameters share a type, such as the
            // several MutableState<Boolean> and MutableState<MovieDto?> holders, and a positional
            // swap would still compile. A new FavouriteMoviesRowContent is built on each
            // recomposition of this lambda, but it only stores references. The remember calls
            // inside invoke belong to this call site in the composition, not to the instance, so
            // the cached callbacks carry over as long as their keys stay equal.
            FavouriteMoviesRowContent(
                    uiState = uiState,
                    movies = movies,
                    favouriteBusy = favouriteBusy,
                    focusedMovie = focusedMovie,
                    lastFocusedMovie = lastFocusedMovie,
                    isLoading = isLoading,
                    errorMessage = errorMessage,
                    showDialog = showDialog,
                    pendingRequest = pendingRequest,
                    onItemClick = onItemClick,
                    coroutineScope = coroutineScope,
                    prefs = prefs,
                    context = context,
                    favouritesRepository = favouritesRepository,
                    onShowAll = onShowAll,
                    listState = listState,
                    genres = genres,
                    ratings = ratings,
                    years = years,
                    visibleMovies = visibleMovies,
                    focusCoordinator = focusCoordinator,
                    onRefresh = onRefresh,
                    rowTitles = rowTitles,
                    sectionRequesters = sectionRequesters,
                    sectionIndexes = sectionIndexes,
                    columnState = columnState,
                    activeCategoryIndex = activeCategoryIndex,
                    showHistory = showHistory,
                    selectedWatchedItem = selectedWatchedItem,
                    pendingScrollIndex = pendingScrollIndex,
                    isRestoringFocus = isRestoringFocus,
                    focusedRowIndex = focusedRowIndex,
                    rowItems = rowItems,
                    favouriteIds = favouriteIds,
                    titleState = titleState,
                    sortOrder = sortOrder,
                    pendingToggle = pendingToggle,
                    favouriteCache = favouriteCache,
                    firstFocusRequester = firstFocusRequester,
                    secondFocusRequester = secondFocusRequester,
                    focusRestoreKey = focusRestoreKey,
                    lastFocusedKey = lastFocusedKey,
                )
                .invoke()
        }
    }
}
