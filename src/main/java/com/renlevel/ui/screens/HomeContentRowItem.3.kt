/*
 * Supplies the content of one lazy-list item as an object: the constructor holds the row's data,
 * shared state holders and focus requesters, and `invoke` turns them into callbacks for
 * `HomeItemRow`. Each callback is a remembered lambda that forwards the held state to a top-level
 * function, so the composable sees the same lambda until one of its keys changes. The state
 * holders are the caller's own objects, so writes made through these callbacks are seen by the
 * rest of the home screen.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState

// List item that shows one horizontal row of the home screen and wires its focus and selection callbacks.
internal class HomeContentRowItem(
    private val items: List<HomeRowItem>,
    private val selectedIndex: androidx.compose.runtime.MutableIntState,
    private val searchState: androidx.compose.runtime.MutableState<Boolean>,
    private val filterState: androidx.compose.runtime.MutableState<Boolean>,
    private val sortState: androidx.compose.runtime.MutableState<Int>,
    private val favouritesState: androidx.compose.runtime.MutableState<Boolean>,
    private val onItemClick: (HomeRowItem) -> Unit,
    private val rows: List<HomeRow>,
    private val coroutineScope: kotlinx.coroutines.CoroutineScope,
    private val imageMap: Map<String, String?>,
    private val progressMap: Map<String, Long?>,
    private val listState: androidx.compose.foundation.lazy.LazyListState,
    private val focusCoordinator: HomeFocusCoordinator,
    private val focusedRow: androidx.compose.runtime.MutableIntState,
    private val uiState: HomeUiState,
    private val loadingState: androidx.compose.runtime.MutableState<Boolean>,
    private val errorState: androidx.compose.runtime.MutableState<String?>,
    private val movies: List<MovieDto>,
    private val genres: List<GenreDto>,
    private val continueWatching: List<MovieDto>,
    private val recentlyAdded: List<MovieDto>,
    private val selectedTab: androidx.compose.runtime.MutableState<Int>,
    private val pendingAction: androidx.compose.runtime.MutableState<String?>,
    private val dialogState: androidx.compose.runtime.MutableState<String?>,
    private val menuState: androidx.compose.runtime.MutableState<Boolean>,
    private val detailState: androidx.compose.runtime.MutableState<DetailTarget?>,
    private val playState: androidx.compose.runtime.MutableState<PlayDataBundle?>,
    private val onRetry: () -> Unit,
    private val firstItemRequester: FocusRequester,
    private val lastFocusedIndex: androidx.compose.runtime.MutableIntState,
    private val rowFocusState: androidx.compose.runtime.MutableState<Boolean>,
    private val activeRowState: androidx.compose.runtime.MutableState<Int>,
    private val itemStates: androidx.compose.runtime.snapshots.SnapshotStateMap<String, HomeItemRememberedState>,
    private val lastRequester: FocusRequester,
    private val pinnedState: androidx.compose.runtime.MutableState<Set<String>>,
    private val focusState: androidx.compose.runtime.MutableState<Boolean>,
) : @Composable LazyItemScope.() -> Unit {
    // The object is itself the `LazyItemScope` content lambda, so `p1` is the item scope it is
    // called with.
    @Composable
    override fun invoke(p1: LazyItemScope) {
        // Clamps the stored selection into the current list so the row never gets an index past
        // its end. With 3 items, a stored 7 becomes 2 and -1 becomes 0; an empty list always gives
        // 0.
        val safeSelectedIndex = if (items.isEmpty()) 0 else selectedIndex.intValue.coerceIn(0, (items.lastIndex).coerceAtLeast(0))
        // Reading `intValue` during composition subscribes this item to the holder, so a change to
        // the last focused index recomposes the row.
        val remembered = lastFocusedIndex.intValue
        // Keyed on the selection holder and the item list; the row-focus and active-row holders
        // are captured from whichever composition last rebuilt the lambda.
        val remember149 = remember(selectedIndex, items) { { `item`: Int -> rowSelectIndex(`item`, selectedIndex, items, rowFocusState, activeRowState) } }
        val remember151 = remember(searchState, filterState, sortState, favouritesState, onItemClick) { { item: HomeRowItem -> rowOpenIndex(item, onItemClick, searchState, filterState, sortState, favouritesState, rowFocusState, activeRowState) } }
        // The key list covers most captured values, but not `firstItemRequester`, `itemStates`,
        // `lastRequester`, `pinnedState` or `focusState`. A new value for one of those alone keeps
        // the earlier lambda.
        val remember154 = remember(rows, coroutineScope, imageMap, progressMap, listState, focusCoordinator, focusedRow, uiState, loadingState, errorState, movies, genres, continueWatching, recentlyAdded, selectedTab, pendingAction, dialogState, menuState, detailState, playState, selectedIndex, items) { { trackRowFocusedItem(rows = rows, focusCoordinator = focusCoordinator, firstItemRequester = firstItemRequester, initialStates = itemStates, imageMap = imageMap, focusedRow = focusedRow, lastRequester = lastRequester, listState = listState, coroutineScope = coroutineScope, pinnedState = pinnedState, focusState = focusState, progressMap = progressMap, uiState = uiState, items = items, loadingState = loadingState, errorState = errorState, movies = movies, genres = genres, continueWatching = continueWatching, recentlyAdded = recentlyAdded, selectedTab = selectedTab, pendingAction = pendingAction, dialogState = dialogState, menuState = menuState, detailState = detailState, playState = playState, selectedListIndex = selectedIndex) } }
        // Same key list as the tracking callback plus `p1`, because this lambda also captures the
        // item scope and passes it on as `listScope`.
        val remember157 = remember(rows, coroutineScope, imageMap, progressMap, listState, focusCoordinator, focusedRow, uiState, loadingState, errorState, movies, genres, continueWatching, recentlyAdded, selectedTab, pendingAction, dialogState, menuState, detailState, playState, selectedIndex, items, p1) { { scheduleRowFocusedItem(listScope = p1, rows = rows, focusCoordinator = focusCoordinator, firstItemRequester = firstItemRequester, initialStates = itemStates, imageMap = imageMap, focusedRow = focusedRow, lastRequester = lastRequester, listState = listState, coroutineScope = coroutineScope, pinnedState = pinnedState, focusState = focusState, progressMap = progressMap, uiState = uiState, items = items, loadingState = loadingState, errorState = errorState, movies = movies, genres = genres, continueWatching = continueWatching, recentlyAdded = recentlyAdded, selectedTab = selectedTab, pendingAction = pendingAction, dialogState = dialogState, menuState = menuState, detailState = detailState, playState = playState, selectedListIndex = selectedIndex) } }
        // Rebuilt only when the sort holder or `onRetry` changes.
        val remember163 = remember(sortState, onRetry) { { rowLoadEtalonRetry(onRetry, activeRowState, sortState) } }
        // Attaching `firstItemRequester` here lets code that holds the same requester move focus
        // onto this row.
        val modifier = Modifier.focusRequester(firstItemRequester)
        // Receives each `FocusState` change for the row and hands it, with the current items and
        // selection holder, to `scrollSelectedIndex`.
        val remember164 = remember(selectedIndex, items, focusCoordinator) { { state: FocusState -> scrollSelectedIndex(items, focusCoordinator, rowFocusState, activeRowState, selectedIndex, state) } }
        // `onFocusChanged` is chained after `focusRequester`, so it reports focus for the element
        // that the requester targets.
        HomeItemRow(items, safeSelectedIndex, remembered, remember149, remember151, remember154, remember157, remember163, modifier.onFocusChanged(remember164))
    }
}
