/*
 * Renders a movies section as a titled section row whose body is a separate content composable,
 * forwarding a large bundle of shared UI state, list states, focus helpers and callbacks
 * unchanged. The class form stores thirty-three loosely typed values and, when invoked, uses the
 * movies2024 section title for its row. The private composable takes the same bundle with concrete
 * types and keys its row by the movies2023 title. MutableState holders are forwarded rather than
 * their values, so anything the content writes is seen by the caller that owns those holders.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.movies.MoviesUiState
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import com.renlevel.data.model.MovieDto

// Lazy list item that wraps a titled movies section row around its content.
class MoviesContentItem(val uiState: MoviesUiState, val stateB: MutableState<Any?>, val stateC: MutableState<Any?>,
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
     * The operator form lets a caller write item(scope) to render. Every field is a val, so
     * changing any input means building a new instance. The stored values are read each time this
     * composes.
     */
    @Composable operator fun invoke(itemScope: LazyItemScope) {
        // The movies2024 title is the first argument, the slot the typed overload fills by name as
        // sectionKey, so this title identifies the row.
        MoviesSectionRow(uiState.movies2024.title) {
            // All thirty-three fields go through by position in declaration order. Most of them
            // are MutableState<Any?>, so swapping two still compiles. Their order must be checked
            // by hand against MoviesSectionContent's parameter list whenever a field is added or
            // moved.
            MoviesSectionContent(uiState, stateB, stateC, stateD, stateE, stateF, stateG, stateH, stateJ, stateK, stateL, listState, stateN, onAction, scope, prefs, context, repository, callback, listState2, coordinator, onDismiss, items, bannerRef, mapC, listState3, mapE, stateF2, stateG2, stateH2, snapshotMap, stateK2, stateL2)
        }
    }
}

/**
 * Typed counterpart of the class, callable only inside a LazyItemScope such as a lazy list item
 * block. The generic type on each holder lets the compiler check what the content reads and
 * writes.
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
    // The section key comes from movies2023. The content lambda forwards all thirty-three
    // parameters by position, so their order must match MoviesSectionComposable's declaration.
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
