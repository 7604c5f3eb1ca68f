/*
 * Renders the movies screen's vertical list as one focusable LazyColumn whose items come from
 * MoviesColumnContent. MoviesLazyColumnContent is built with every state holder, list state,
 * callback and dependency the column needs. Its invoke operator is the only entry point, so
 * callers compose an instance as content(). Inside invoke, the column's modifier, snap fling and
 * padding are set up first; the item builder is then made once and kept with remember until one of
 * its keys changes. Every constructor value except focusRequester is passed on to
 * MoviesColumnContent, and listState both drives the LazyColumn and reaches the builder as
 * bannerListState.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.movies.MoviesUiState
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the column's inputs as private values and computes nothing in the constructor, so an
 * instance is only a set of arguments that invoke reads during composition. State holders such as
 * pageState or loadingState are passed by reference, so writes made from the builder's items are
 * seen by whoever created those holders.
 */
internal class MoviesLazyColumnContent(
    private val focusRequester:        FocusRequester,
    private val listState:             LazyListState,
    private val initialIndex:          Int,
    private val scrollOffsetState:     State<Int>,
    private val bannerContent:         @Composable () -> Unit,
    private val onRowSelected:         (String) -> Unit,
    private val focusedRowState:       MutableState<String>,
    private val selectedRowState:      MutableState<String>,
    private val pageState:             MutableState<Int>,
    private val onLoadMore:            () -> Unit,
    private val section:               ContentSection,
    private val scope:                 CoroutineScope,
    private val focusCoordinator:      HomeFocusCoordinator,
    private val bannerFocusRef:        MoviesBannerFocusRef,
    private val itemFocusMap:          Map<ContentSection, FocusRequester>,
    private val topRowListState:       LazyListState,
    private val rowFocusMap:           Map<ContentSection, FocusRequester>,
    private val uiState:               MoviesUiState,
    private val favouritesState:       MutableState<List<MovieItem>>,
    private val watchedState:          MutableState<List<MovieItem>>,
    private val searchQueryState:      MutableState<String>,
    private val ratingState:           MutableState<Float?>,
    private val yearState:             MutableState<Int?>,
    private val hasFocusEnabled:       Boolean,
    private val genreState:            MutableState<String>,
    private val sortOrderState:        MutableState<com.renlevel.ui.screens.movies.SortOrder>,
    private val onFocusLost:           () -> Unit,
    private val widgetSlots:           MoviesWidgetSlots,
    private val selectedItemState:     MutableState<MovieItem?>,
    private val focusedItemState:      MutableState<MovieItem?>,
    private val onItemFocused:         (MovieItem?) -> Unit,
    private val items:                 List<MovieItem>,
    private val appPrefs:              AppPrefs,
    private val context:               Context,
    private val favouritesRepository:  FavouritesRepository,
    private val gridListState:         LazyListState,
    private val searchText:            String,
    private val recentListState:       LazyListState,
    private val watchlistState:        LazyListState,
    private val historyListState:      LazyListState,
    private val onSearchChanged:       (String) -> Unit,
    private val onSortChanged:         (String) -> Unit,
    private val castListState:         LazyListState,
    private val searchFocusRequester:  FocusRequester,
    private val listFocusRequester:    FocusRequester,
    private val pendingFocusState:     MutableState<MovieItem?>,
    private val expandedItemsMap:      SnapshotStateMap<ContentSection, Map<String, Boolean>>,
    private val loadingState:          MutableState<Boolean>,
    private val errorState:            MutableState<String?>,
    private val retryState:            MutableState<Int>,
    private val refreshState:          MutableState<Int>,
    private val emptyState:            MutableState<Boolean>,
    private val scrollState:           MutableState<Int>
) {
    // Must run in a composable context; because it is an operator, an instance is called directly,
    // and each call emits exactly one LazyColumn.
    @Composable
    operator fun invoke() {
        // focusRequester comes before focusable so it attaches to the focus target this chain
        // adds, which lets requestFocus on that requester move focus to the column itself; the
        // column fills all the space its parent offers.
        val colModifier = Modifier.fillMaxSize().focusRequester(focusRequester).focusable()
        // The fling behaviour is derived from listState, the same state handed to LazyColumn
        // below, so both work on one scroll position.
        val snapBehavior = rememberAppleTvSnapFlingBehavior(listState)
        // Padding is added inside the scrollable area: items start 44dp from the left and end 18dp
        // from the right, nothing is reserved above the first item, and 80dp of empty space
        // follows the last one, so the final row can scroll clear of the bottom edge.
        val contentPadding = PaddingValues(
            start = 44.dp, end = 18.dp, top = 0.dp, bottom = 80.dp
        )
        // remember compares these keys with the ones from the previous composition and calls
        // MoviesColumnContent again only when one differs; otherwise the earlier builder is
        // reused. State holders are compared as objects, not by the value they hold, so setting
        // pageState.value, for example, does not rebuild the builder. Arguments passed below but
        // not listed here, such as pendingFocusState or emptyState, never cause a rebuild on their
        // own.
        val colContent = remember(
            initialIndex, scrollOffsetState, bannerContent, onRowSelected, focusedRowState,
            selectedRowState, pageState, onLoadMore, section, scope, focusCoordinator,
            bannerFocusRef, itemFocusMap, listState, topRowListState, rowFocusMap, uiState,
            favouritesState, watchedState, searchQueryState, ratingState, yearState,
            hasFocusEnabled, genreState, sortOrderState, onFocusLost, widgetSlots,
            selectedItemState, focusedItemState, onItemFocused, items, appPrefs, context,
            favouritesRepository, gridListState, searchText, recentListState, watchlistState,
            historyListState, onSearchChanged, onSortChanged, castListState
        ) {
            // The result of this call becomes LazyColumn's content, so MoviesColumnContent must
            // yield a LazyListScope builder, which the column runs whenever it needs its item
            // list. listState goes in as bannerListState, so the builder sees this very column's
            // scroll position under that name.
            com.renlevel.ui.screens.MoviesColumnContent(
                widgetSlots          = widgetSlots,
                searchFocusRequester = searchFocusRequester,
                listFocusRequester   = listFocusRequester,
                initialIndex         = initialIndex,
                bannerContent        = bannerContent,
                onRowSelected        = onRowSelected,
                focusedRowState      = focusedRowState,
                selectedRowState     = selectedRowState,
                pageState            = pageState,
                onLoadMore           = onLoadMore,
                section              = section,
                scope                = scope,
                focusCoordinator     = focusCoordinator,
                bannerFocusRef       = bannerFocusRef,
                itemFocusMap         = itemFocusMap,
                bannerListState          = listState,
                topRowListState      = topRowListState,
                rowFocusMap          = rowFocusMap,
                uiState              = uiState,
                favouritesState      = favouritesState,
                watchedState         = watchedState,
                searchQueryState     = searchQueryState,
                ratingState          = ratingState,
                yearState            = yearState,
                hasFocusEnabled      = hasFocusEnabled,
                genreState           = genreState,
                sortOrderState       = sortOrderState,
                onFocusLost          = onFocusLost,
                scrollOffsetState    = scrollOffsetState,
                pendingFocusState    = pendingFocusState,
                expandedItemsMap     = expandedItemsMap,
                loadingState         = loadingState,
                errorState           = errorState,
                retryState           = retryState,
                refreshState         = refreshState,
                selectedItemState    = selectedItemState,
                focusedItemState     = focusedItemState,
                onItemFocused        = onItemFocused,
                items                = items,
                appPrefs             = appPrefs,
                context              = context,
                favouritesRepository = favouritesRepository,
                gridListState        = gridListState,
                emptyState           = emptyState,
                scrollState          = scrollState,
                searchText           = searchText,
                recentListState      = recentListState,
                watchlistState       = watchlistState,
                historyListState     = historyListState,
                onSearchChanged      = onSearchChanged,
                onSortChanged        = onSortChanged,
                castListState        = castListState
            )
        }
        // With reverseLayout set to false, the first item stays at the top, and spacedBy puts 28dp
        // between neighbouring items, added to the 80dp bottom padding after the last one. The
        // state, fling and content given here are all the values prepared above.
        LazyColumn(
            modifier            = colModifier,
            state               = listState,
            contentPadding      = contentPadding,
            reverseLayout       = false,
            verticalArrangement = Arrangement.spacedBy(28.dp),
            flingBehavior       = snapBehavior,
            content             = colContent
        )
    }
}
