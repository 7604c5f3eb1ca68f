/*
 * Renders the popular actors section of the home list as a titled section row that holds an actors
 * row. The class keeps no state of its own. It stores the screen's shared focus, hover, dialog,
 * scroll and list states given by its caller, and invoke turns them into callback and handler
 * objects for the row. Each handler is built inside remember, so it is created once per
 * composition position and is rebuilt only when one of its listed keys changes.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester

import com.renlevel.ui.screens.home.ActorsRow
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState

import kotlinx.coroutines.CoroutineScope

// Home list item that shows the "Popular Actors" section with its actors row.
internal class PopularActorsItem(
    private val uiState: HomeUiState,
    private val heroFocus: MutableState<PosterRef?>,
    private val heroHover: MutableState<PosterRef?>,
    private val heroPressed: MutableState<PosterRef?>,
    private val heroDialog: MutableState<PosterRef?>,
    private val onItemClick: (PosterRef) -> Unit,
    private val onFocusChange: (String?) -> Unit,
    private val focusRequestState: State<String?>,
    private val listState: LazyListState,
    private val focusCoordinator: HomeFocusCoordinator,
    private val onActionClick: () -> Unit,
    private val actors: List<String>,
    private val scope: CoroutineScope,
    private val imageCache: Map<String, androidx.compose.ui.graphics.ImageBitmap?>,
    private val loadingStates: Map<String, Boolean>,
    private val rowListState: LazyListState,
    private val selectedIndex: MutableIntState,
    private val expanded: MutableState<Boolean>,
    private val showDetails: MutableState<Boolean>,
    private val recentItems: List<String>,
    private val favorites: List<String>,
    private val watchlist: List<String>,
    private val history: List<String>,
    private val selectedCard: MutableState<String?>,
    private val hoveredCard: MutableState<String?>,
    private val pendingScroll: MutableState<String?>,
    private val dialogVisible: MutableState<Boolean>,
    private val sortOrder: MutableState<SortOrder>,
    private val filterText: MutableState<String>,
    private val columnCount: MutableIntState,
    private val pinnedItems: List<String>,
    private val lastFocused: MutableState<String?>,
    private val focusTarget: MutableState<String?>,
    private val rowPositions: SnapshotStateMap<String, Pair<Float, Float>>,
    private val heroFocusRequester: FocusRequester,
    private val rowFocusRequester: FocusRequester,
    private val gridHasFocus: MutableState<Boolean>,
    private val lastScrollTarget: MutableState<String?>
) {
    // Takes the lazy list's item scope, so an instance can serve directly as the content of a list
    // item.
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The title is a fixed literal, and the actors row below is passed as the section's
        // trailing content.
        SectionRow(
            title = "Popular Actors"
        ) {
            // The row reads its actors from uiState.popularActors. The actors list held by this
            // class only feeds the action handlers below.
            ActorsRow(
                actors = uiState.popularActors,
                onItemClick = remember(uiState, heroFocus, heroHover, heroPressed, heroDialog, onItemClick) {
                    // Rebuilt when uiState, any of the four hero states or onItemClick changes.
                    // lastFocused and focusTarget are passed in but are not keys, so the handler
                    // keeps the instances it was first built with until a key changes.
                    ActorOpenHandler(uiState, onItemClick, heroFocus, heroHover, heroPressed, heroDialog, lastFocused, focusTarget)
                },
                onFocusChange = remember(heroFocus, heroHover, heroPressed, heroDialog, onFocusChange, focusRequestState) {
                    // Keyed on the four hero states, onFocusChange and focusRequestState.
                    // focusTarget is passed in without being a key.
                    ScreenActionDispatcher(heroFocus, heroHover, heroPressed, heroDialog, focusTarget, focusRequestState, onFocusChange)
                },
                state = listState,
                coordinator = remember(focusCoordinator) { SectionFocusHandler(focusCoordinator, focusTarget, 0) },
                onActionClick = remember(heroPressed, onActionClick) { HomeActionLambda(onActionClick, lastFocused, heroPressed, 2) },
                focusRequester = remember { KeyedFocusRequesterRegistrar(rowPositions, 3) },
                originalActions = remember(actors, scope, imageCache, loadingStates, rowListState, focusCoordinator, selectedIndex, uiState, expanded, showDetails, recentItems, favorites, watchlist, history, selectedCard, hoveredCard, pendingScroll, dialogVisible, sortOrder, filterText, columnCount, pinnedItems) {
                    // Keyed on a long list of screen states. heroFocusRequester,
                    // rowFocusRequester, rowPositions, gridHasFocus and lastScrollTarget are
                    // passed in without being keys. This call and the scaledActions call differ
                    // only in their last argument: 2 here and 3 there.
                    HomeScreenAction(actors, focusCoordinator, heroFocusRequester, rowPositions, imageCache, selectedIndex, rowFocusRequester, rowListState, scope, gridHasFocus, lastScrollTarget, loadingStates, uiState, pinnedItems, expanded, showDetails, recentItems, favorites, watchlist, history, selectedCard, hoveredCard, pendingScroll, dialogVisible, sortOrder, filterText, columnCount, 2)
                },
                scaledActions = remember(actors, scope, imageCache, loadingStates, rowListState, focusCoordinator, selectedIndex, uiState, expanded, showDetails, recentItems, favorites, watchlist, history, selectedCard, hoveredCard, pendingScroll, dialogVisible, sortOrder, filterText, columnCount, pinnedItems) {
                    // Takes the same arguments and the same key list as originalActions, so both
                    // handlers are rebuilt together whenever any of those keys changes.
                    HomeScreenAction(actors, focusCoordinator, heroFocusRequester, rowPositions, imageCache, selectedIndex, rowFocusRequester, rowListState, scope, gridHasFocus, lastScrollTarget, loadingStates, uiState, pinnedItems, expanded, showDetails, recentItems, favorites, watchlist, history, selectedCard, hoveredCard, pendingScroll, dialogVisible, sortOrder, filterText, columnCount, 3)
                }
            )
        }
    }
}
