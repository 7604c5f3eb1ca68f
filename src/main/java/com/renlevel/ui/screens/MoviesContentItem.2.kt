package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.model.MovieDto
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.movies.MoviesUiState
import kotlinx.coroutines.CoroutineScope

/**
 * Thin wrapper that places one movie section inside a lazy list item. It keeps no state of its own
 * and passes every argument through unchanged.
 */
@Composable
private fun LazyItemScope.MoviesContentItem(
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
    // The section key comes from the movies2023 title. Arguments go through by position, and
    // neighbours often share a type: three MutableState<String> in a row, and LazyListState
    // appears three times. If MoviesSectionComposable's parameters are reordered, this call still
    // compiles but silently hands the wrong state to each slot.
    MoviesSectionRow(
        sectionKey = uiState.movies2023.title,
        content = {
            MoviesSectionComposable(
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
                lazyListState,
                pageState,
                onMovieClick,
                scope,
                prefs,
                context,
                favouritesRepository,
                onFavouriteToggle,
                listState,
                focusCoordinator,
                onBack,
                movies,
                bannerFocusRef,
                itemFocusRefs,
                rowListState,
                rowFocusRefs,
                favouriteIdsState,
                callbackState,
                selectedState,
                focusStateMap,
heldState,
                    heldStateTwo,
            )
        },
    )
}
