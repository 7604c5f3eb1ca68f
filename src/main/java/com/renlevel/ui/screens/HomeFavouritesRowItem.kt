/*
 * Supplies the content of one lazy-list item: a section headed by the title in
 * homeState.movies2024 that holds a FavouriteMoviesRow. The class is itself a composable function
 * type with a LazyItemScope receiver, so an instance can be passed to a lazy list as item content.
 * Its constructor fields hold every value the row's callbacks need. On each composition it wraps
 * those fields in small callback objects for play, favourite, detail, focus, fetch-next and the
 * requester slots. Because these objects share the same MutableState and SnapshotStateMap
 * instances, a write made through one callback is seen by the others and by later compositions.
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
import androidx.compose.ui.graphics.painter.Painter
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.model.MovieDto
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.home.FavouriteMoviesRow
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState
import kotlinx.coroutines.CoroutineScope

/** Single-item adapter for the terminal Favourites movie row. */
internal class HomeFavouritesRowItem(
    private val homeState: HomeUiState,
    private val movies : List<MovieDto>,
    private val searchQuery : MutableState<String>,
    private val selectedMovie : MutableState<MovieDto?>,
    private val isLoading : MutableState<Boolean>,
    private val errorMessage : MutableState<String?>,
    private val favouriteIds : MutableState<Set<String>>,
    private val scrollOffset : MutableState<Int>,
    private val lastState : MutableState<Map<Int, Int>>,
    private val onMovieClick : (MovieDto) -> Unit,
    private val scope : CoroutineScope,
    private val prefs : AppPrefs,
    private val context : Context,
    private val favouritesRepository : FavouritesRepository,
    private val onFavouriteToggle : (String, List<MovieDto>) -> Unit,
    private val listState : LazyListState,
    private val rowOneItems : List<HomeMovieItem>,
    private val rowTwoItems : List<HomeMovieItem>,
    private val rowThreeItems : List<HomeMovieItem>,
    private val selectedRow : MutableState<HomeMovieRow>,
    private val focusCoordinator : HomeFocusCoordinator,
    private val onRetry : () -> Unit,
    private val genres : List<String>,
    private val posterCache : Map<String, Painter?>,
    private val titleCache : Map<String, String>,
    private val gridState : LazyListState,
    private val columnIndex : MutableIntState,
    private val pendingFocus : MutableState<Pair<Int, Int>>,
    private val focusedRowState : MutableState<Int?>,
    private val visibleState : MutableState<Int?>,
    private val loadingRow : MutableState<String?>,
    private val rowIndex : MutableIntState,
    private val favouriteRows : List<FavouriteMoviesRowSpec?>,
    private val menuOpen : MutableState<Set<Int>>,
    private val sortOrder : MutableState<SearchSort>,
    private val filterState : MutableState<SearchFilterOptions>,
    private val dialogState : MutableState<FavouriteMessageScreenState?>,
    private val itemStates : SnapshotStateMap<String, HomeMovieFocusState>,
    private val firstFocusRequester : FocusRequester,
    private val secondFocusRequester : FocusRequester,
    private val pageState : MutableState<Int>,
    private val pendingRestore : MutableState<Boolean>
) : @Composable LazyItemScope.() -> Unit {
    // Overrides invocation of the function type: the LazyItemScope receiver of LazyItemScope.() ->
    // Unit arrives as the explicit itemScope parameter. The @Composable annotation has to be
    // repeated here so that the override may call composables such as SectionRow.
    @Composable
    override operator fun invoke(itemScope: LazyItemScope) {
        // The heading comes from homeState.movies2024, the same section whose isVisible flag is
        // passed below as the row's pageBoundary, so the title and the boundary flag are both
        // taken from one section object.
        SectionRow(title = homeState.movies2024.title) {
            // Reading menuOpen.value here, during composition, subscribes this item to that state,
            // so assigning a new set recomposes the row with the updated selected menu keys. focus
            // is fixed to null and terminalRow to true for this row. Every adapter is constructed
            // anew on each composition. The two HomeScreenAction instances get identical arguments
            // except for their trailing numbers, 18 and 19. onFetchNext and firstRequester both
            // take 11.
            FavouriteMoviesRow(
                movies = movies,
                focus = null,
                selectedMenuKeys = menuOpen.value,
                pageBoundary = homeState.movies2024.isVisible,
                terminalRow = true,
                onPlay = HomeMovieClickHandler(
                    homeState, onMovieClick, searchQuery, selectedMovie, isLoading, errorMessage,
                    favouriteIds, scrollOffset, lastState, sortOrder, filterState, 1
                ),
                onFavourite = RequestMovieFavouriteReference(
                    scope, prefs, context, homeState, searchQuery, favouriteIds, favouritesRepository, dialogState
                ),
                onDetail = MovieRowClickAction(onFavouriteToggle, homeState, 2),
                listState = listState,
                onFocused = HomeFocusListener(
                    focusCoordinator, filterState, rowOneItems, rowTwoItems, movies, rowThreeItems,
                    selectedMovie, selectedRow, isLoading, errorMessage, 2
                ),
                onFetchNext = ColumnActionCallback(itemStates, 11),
                firstRequester = HomeActionLambda(onRetry, sortOrder, scrollOffset, 11),
                secondRequester = HomeScreenAction(
                    genres, focusCoordinator, firstFocusRequester, itemStates, posterCache, columnIndex,
                    secondFocusRequester, gridState, scope, pageState, pendingRestore, titleCache, homeState,
                    favouriteRows, pendingFocus, focusedRowState, rowOneItems, rowTwoItems, movies, rowThreeItems,
                    selectedMovie, selectedRow, isLoading, errorMessage, visibleState, loadingRow, rowIndex, 18
                ),
                third = HomeScreenAction(
                    genres, focusCoordinator, firstFocusRequester, itemStates, posterCache, columnIndex,
                    secondFocusRequester, gridState, scope, pageState, pendingRestore, titleCache, homeState,
                    favouriteRows, pendingFocus, focusedRowState, rowOneItems, rowTwoItems, movies, rowThreeItems,
                    selectedMovie, selectedRow, isLoading, errorMessage, visibleState, loadingRow, rowIndex, 19
                )
            )
        }
    }
}
