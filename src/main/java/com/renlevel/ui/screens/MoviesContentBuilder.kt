/*
 * Builds the movies screen's vertical lazy column. Invoking it with a LazyListScope adds keyed
 * items in a fixed sequence: top navigation filters, optional just-in and latest rows, a referral
 * banner, then optional 2024, 2023, 4K and actors rows. The boolean flags of slots decide which
 * optional rows appear, while the filter bar and the referral banner are always added. The
 * constructor only collects state holders, focus requesters, list states and callbacks. Each row
 * composable receives the subset it needs, so every row is handed the same MutableState objects,
 * cache map and focus requesters.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.movies.MoviesUiState
import kotlinx.coroutines.CoroutineScope

/**
 * The fields fall into four groups: MutableState and SnapshotStateMap holders shared between rows;
 * one LazyListState per horizontal row, plus topListState and mainListState; FocusRequesters and
 * focus helpers; and callbacks. Because the same holder instances go to several rows, a change
 * made through one holder is visible to every row that received it. Each row-specific list state
 * (latestListState, list2024State, list2023State, list4kState, actorsListState) reaches only its
 * own row.
 */
internal class MoviesContentBuilder(
    val slots: MoviesWidgetSlots,
    val bannerRequester: FocusRequester,
    val topNavRequester: FocusRequester,
    val focusIndex: Int,
    val onFilterSelected: (String, String?) -> Unit,
    val onMovieClick: (VTMovie) -> Unit,
    val filterState: MutableState<String>,
    val sortState: MutableState<String>,
    val searchState: MutableState<String>,
    val onRefresh: () -> Unit,
    val section: ContentSection?,
    val scope: CoroutineScope,
    val focusCoordinator: HomeFocusCoordinator?,
    val bannerRef: MoviesBannerFocusRef,
    val focusMap: Map<String, FocusRequester>,
    val topListState: LazyListState,
    val mainListState: LazyListState,
    val itemMap: Map<String, VTMovie>,
    val uiState: MoviesUiState,
    val loadingState: MutableState<Boolean>,
    val errorState: MutableState<String?>,
    val favState: MutableState<Boolean>,
    val watchedState: MutableState<Boolean>,
    val pageState: MutableState<Int>,
    val showBanner: Boolean,
    val selectedState: MutableState<String?>,
    val expandedState: MutableState<String?>,
    val onLoadMore: () -> Unit,
    val scrollState: State<LeftRailScrollState>,
    val lastSeenState: MutableState<String?>,
    val cache: SnapshotStateMap<String, MoviesCacheItem>,
    val queryState: MutableState<String>,
    val genreState: MutableState<String>,
    val yearState: MutableState<String>,
    val sortOrderState: MutableState<String>,
    val pageCountState: MutableState<Int>,
    val selectionState: MutableState<LeftRailSelection?>,
    val onItemAction: (MovieRailItem) -> Unit,
    val categories: List<FocusRequester>,
    val prefs: AppPrefs,
    val context: Context,
    val favourites: FavouritesRepository,
    val latestListState: LazyListState,
    val latestState: MutableState<List<VTMovie>>,
    val latestSeenState: MutableState<String?>,
    val bannerUrl: String,
    val list2024State: LazyListState,
    val list2023State: LazyListState,
    val list4kState: LazyListState,
    val onActorClick: (VTActor) -> Unit,
    val onActorLongClick: (VTActor) -> Unit,
    val actorsListState: LazyListState,
) : Function1<LazyListScope, Unit> {
    // The order of the item calls is the on-screen order from top to bottom. When a slot flag is
    // false its row is skipped entirely and later rows move up, but their keys stay the same. The
    // keys are fixed strings, so each can appear only once per column. Stable keys let the lazy
    // column keep each row's item state when slots toggle rows on or off.
    override fun invoke(lazyColumn: LazyListScope) {
        // This item is always emitted first, regardless of slots, so the filter bar is present
        // even when every optional row is hidden.
        lazyColumn.item(key = "top_nav_filters") {
            // Only this item receives topNavRequester, focusIndex, onMovieClick, onLoadMore,
            // expandedState and showBanner.
            MoviesTopNavFilters(
                bannerRequester = bannerRequester, topNavRequester = topNavRequester,
                focusIndex = focusIndex, onFilterSelected = onFilterSelected,
                onMovieClick = onMovieClick, filterState = filterState,
                sortState = sortState, searchState = searchState, onRefresh = onRefresh,
                section = section, scope = scope, focusCoordinator = focusCoordinator,
                bannerRef = bannerRef, focusMap = focusMap, topListState = topListState,
                mainListState = mainListState, itemMap = itemMap, uiState = uiState,
                loadingState = loadingState, errorState = errorState,
                favState = favState, watchedState = watchedState,
                pageState = pageState, showBanner = showBanner,
                selectedState = selectedState, expandedState = expandedState,
                onLoadMore = onLoadMore, scrollState = scrollState,
                lastSeenState = lastSeenState, cache = cache, queryState = queryState,
                genreState = genreState, yearState = yearState, sortOrderState = sortOrderState,
            )
        }
        // When slots.justIn is false no item is added here, so the latest row, if enabled,
        // directly follows the filter bar.
        if (slots.justIn) lazyColumn.item(key = "movies_just_in") {
            // Unlike the rows below it, this row gets bannerRequester and receives no prefs,
            // context or favourites. Like them, it gets the categories requester list.
            MoviesJustInRow(
                uiState = uiState, mainListState = mainListState,
                filterState = filterState, loadingState = loadingState,
                errorState = errorState, favState = favState,
                watchedState = watchedState, pageState = pageState,
                sortState = sortState, searchState = searchState,
                selectedState = selectedState, pageCountState = pageCountState,
                topListState = topListState, selectionState = selectionState,
                onItemAction = onItemAction, focusCoordinator = focusCoordinator,
                onRefresh = onRefresh, categories = categories,
                scope = scope, bannerRef = bannerRef,
                focusMap = focusMap, itemMap = itemMap,
                genreState = genreState, cache = cache,
                lastSeenState = lastSeenState, sortOrderState = sortOrderState,
                yearState = yearState, bannerRequester = bannerRequester,
                queryState = queryState,
            )
        }
        // This row is shown only when slots.latest is true. It is the only row that receives
        // latestListState, so its horizontal scroll position is kept apart from the year and 4K
        // rows.
        if (slots.latest) lazyColumn.item(key = "latest") {
            // latestState and latestSeenState also go to the 2024, 2023 and 4K rows, so all four
            // rows share the same movie-list holder and the same nullable String holder.
            MoviesLatestRow(
                uiState = uiState, filterState = filterState,
                loadingState = loadingState, errorState = errorState,
                favState = favState, watchedState = watchedState,
                pageState = pageState, sortState = sortState,
                searchState = searchState, selectedState = selectedState,
                pageCountState = pageCountState, topListState = topListState,
                selectionState = selectionState, onItemAction = onItemAction,
                scope = scope, prefs = prefs, context = context,
                favourites = favourites, onFilterSelected = onFilterSelected,
                latestListState = latestListState, focusCoordinator = focusCoordinator,
                onRefresh = onRefresh, categories = categories,
                bannerRef = bannerRef, focusMap = focusMap,
                mainListState = mainListState, itemMap = itemMap,
                latestState = latestState, genreState = genreState,
                latestSeenState = latestSeenState, cache = cache,
                lastSeenState = lastSeenState, queryState = queryState,
            )
        }
        // The referral banner has no slot flag and is always added between the latest row and the
        // year rows, so hiding the earlier rows never removes it.
        lazyColumn.item(key = "referral_banner") {
            // bannerUrl is used only here. This item gets no selectedState, pageCountState,
            // selectionState or onItemAction, only the shared filter, cache, paging and focus
            // values.
            MoviesReferralBanner(
                bannerUrl = bannerUrl, focusCoordinator = focusCoordinator,
                bannerRef = bannerRef, filterState = filterState,
                sortState = sortState, searchState = searchState,
                onRefresh = onRefresh, categories = categories,
                scope = scope, focusMap = focusMap,
                topListState = topListState, mainListState = mainListState,
                itemMap = itemMap, uiState = uiState,
                loadingState = loadingState, errorState = errorState,
                favState = favState, watchedState = watchedState,
                pageState = pageState, genreState = genreState,
                cache = cache, lastSeenState = lastSeenState,
                queryState = queryState,
            )
        }
        // The 2024, 2023 and 4K calls pass the same arguments as the latest row and differ only in
        // which LazyListState they get.
        if (slots.y2024) lazyColumn.item(key = "2024") {
            // list2024State is passed only here, so this row scrolls independently of the others.
            Movies2024Row(
                uiState = uiState, filterState = filterState,
                loadingState = loadingState, errorState = errorState,
                favState = favState, watchedState = watchedState,
                pageState = pageState, sortState = sortState,
                searchState = searchState, selectedState = selectedState,
                pageCountState = pageCountState, topListState = topListState,
                selectionState = selectionState, onItemAction = onItemAction,
                scope = scope, prefs = prefs, context = context,
                favourites = favourites, onFilterSelected = onFilterSelected,
                list2024State = list2024State, focusCoordinator = focusCoordinator,
                onRefresh = onRefresh, categories = categories,
                bannerRef = bannerRef, focusMap = focusMap,
                mainListState = mainListState, itemMap = itemMap,
                latestState = latestState, genreState = genreState,
                latestSeenState = latestSeenState, cache = cache,
                lastSeenState = lastSeenState, queryState = queryState,
            )
        }
        // This row is shown only when slots.y2023 is true. It comes after the 2024 row, so when
        // both are enabled 2024 appears above 2023.
        if (slots.y2023) lazyColumn.item(key = "2023") {
            // This row receives list2023State as its own horizontal state, and all its other
            // arguments match those given to the 2024 row.
            Movies2023Row(
                uiState = uiState, filterState = filterState,
                loadingState = loadingState, errorState = errorState,
                favState = favState, watchedState = watchedState,
                pageState = pageState, sortState = sortState,
                searchState = searchState, selectedState = selectedState,
                pageCountState = pageCountState, topListState = topListState,
                selectionState = selectionState, onItemAction = onItemAction,
                scope = scope, prefs = prefs, context = context,
                favourites = favourites, onFilterSelected = onFilterSelected,
                list2023State = list2023State, focusCoordinator = focusCoordinator,
                onRefresh = onRefresh, categories = categories,
                bannerRef = bannerRef, focusMap = focusMap,
                mainListState = mainListState, itemMap = itemMap,
                latestState = latestState, genreState = genreState,
                latestSeenState = latestSeenState, cache = cache,
                lastSeenState = lastSeenState, queryState = queryState,
            )
        }
        // This row is shown only when slots.q4k is true, and it sits below both year rows.
        if (slots.q4k) lazyColumn.item(key = "4k") {
            // list4kState belongs to this row alone, and the remaining arguments match those of
            // the year rows.
            Movies4kRow(
                uiState = uiState, filterState = filterState,
                loadingState = loadingState, errorState = errorState,
                favState = favState, watchedState = watchedState,
                pageState = pageState, sortState = sortState,
                searchState = searchState, selectedState = selectedState,
                pageCountState = pageCountState, topListState = topListState,
                selectionState = selectionState, onItemAction = onItemAction,
                scope = scope, prefs = prefs, context = context,
                favourites = favourites, onFilterSelected = onFilterSelected,
                list4kState = list4kState, focusCoordinator = focusCoordinator,
                onRefresh = onRefresh, categories = categories,
                bannerRef = bannerRef, focusMap = focusMap,
                mainListState = mainListState, itemMap = itemMap,
                latestState = latestState, genreState = genreState,
                latestSeenState = latestSeenState, cache = cache,
                lastSeenState = lastSeenState, queryState = queryState,
            )
        }
        // When slots.actors is true the actors row is the last item. When it is false, the column
        // ends with whichever earlier row was added last.
        if (slots.actors) lazyColumn.item(key = "actors") {
            // This row works with VTActor rather than movie items: it receives onActorClick and
            // onActorLongClick instead of onItemAction. It also gets scrollState, which otherwise
            // only the top filters receive, plus its own actorsListState.
            MoviesActorsRow(
                uiState = uiState, filterState = filterState,
                sortState = sortState, searchState = searchState,
                selectedState = selectedState, pageCountState = pageCountState,
                topListState = topListState, selectionState = selectionState,
                onActorClick = onActorClick, onActorLongClick = onActorLongClick,
                scrollState = scrollState, actorsListState = actorsListState,
                focusCoordinator = focusCoordinator, onRefresh = onRefresh,
                categories = categories, scope = scope,
                bannerRef = bannerRef, focusMap = focusMap,
                mainListState = mainListState, itemMap = itemMap,
                loadingState = loadingState, errorState = errorState,
                favState = favState, watchedState = watchedState,
                pageState = pageState, genreState = genreState,
                lastSeenState = lastSeenState, cache = cache,
                queryState = queryState,
            )
        }
    }
}
