/*
 * Builds the featured-apps entry of the lazy home list by turning constructor state into
 * remembered handlers and passing them positionally to FeaturedAppsRow, along with
 * FeaturedAppItem.items and two visibility flags. Both flags are read from showBannerState and
 * showDetailState during composition, so writing either holder recomposes this item. Those same
 * holders are also handed to AppInstallHandler. onFirstAction and onSecondAction are built from
 * almost the same inputs; they differ in the class built, in the trailing integer, and in
 * onFirstAction also receiving the LazyItemScope. invoke must run inside a lazy list item, since
 * it is a @Composable extension on LazyItemScope.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState
import kotlinx.coroutines.CoroutineScope

// Home list item that shows the featured apps row.
internal class HomeSectionsContent(
    private val listState: LazyListState,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val focusCoordinator: HomeFocusCoordinator,
    private val expandedState: MutableState<Boolean>,
    private val onClick: () -> Unit,
    private val items: List<GenreItem>,
    private val rowStates: Map<RowIndex, MutableList<Int>>,
    private val visibilityMap: Map<RowIndex, Boolean>,
    private val secondaryListState: LazyListState,
    private val focusedIndex: MutableIntState,
    private val uiState: HomeUiState,
    private val heroState: MutableState<GenreItem?>,
    private val pendingState: MutableState<RowFocus?>,
    private val continueWatchingItems: List<StreamingSearchResult>,
    private val trendingItems: List<StreamingSearchResult>,
    private val topRatedItems: List<StreamingSearchResult>,
    private val genreItems: List<GenreItem>,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val retryState: MutableState<RowFocus?>,
    private val refreshState: MutableState<Boolean>,
    private val selectedItemState: MutableState<Int>,
    private val focusState: MutableState<Int>,
    private val focusIndexState: MutableIntState,
    private val featuredList: List<GridItem>,
    private val showBannerState: MutableState<Boolean>,
    private val showDetailState: MutableState<Boolean>,
    private val playingState: MutableState<AppInstallDetailArgs?>,
    private val hoverState: MutableState<HomeHoverInfo?>,
    private val stateMap: SnapshotStateMap<Int, FocusRequester>,
    private val dismissState: MutableState<HomeItemArgs?>,
    private val firstFocusRequester: FocusRequester,
    private val secondFocusRequester: FocusRequester,
    private val titleState: MutableState<HomeQueryArgs?>,
    private val subtitleState: MutableState<GenreItem?>,
) {
    // Each recomposition rereads the two visibility flags and reuses every remembered handler
    // whose keys are unchanged.
    @Composable
    operator fun LazyItemScope.invoke() {
        // Taken from FeaturedAppItem rather than from the items constructor parameter, which only
        // the two focus actions below use.
        val apps = FeaturedAppItem.items
        val isBannerVisible = showBannerState.value
        val isDetailVisible = showDetailState.value
        // Keyed only on context and coroutineScope; the three state holders it receives are not
        // keys, so swapping in a new holder instance alone does not rebuild it.
        val onInstall = remember(context, coroutineScope) {
            AppInstallHandler(
                context, coroutineScope, showBannerState, showDetailState, playingState
            )
        }
        // Rebuilt only when focusCoordinator changes; hoverState is passed in but is not a key.
        val onFocusHover = remember(focusCoordinator) {
            SectionFocusHandler(
                focusCoordinator, hoverState, 2
            )
        }
        // Built once with no keys; the same stateMap instance is also passed to both focus actions
        // below, so all three share one map.
        val onFocusRegistry = remember {
            KeyedFocusRequesterRegistrar(
                stateMap, 4
            )
        }
        // Wraps onClick together with dismissState and expandedState, and is rebuilt when
        // expandedState or onClick changes.
        val onDismissAction = remember(expandedState, onClick) {
            HomeActionLambda(
                onClick,
                dismissState,
                expandedState,
                5
            )
        }
        // Here `this` is the LazyItemScope receiver, used both as a key and as the first argument,
        // so a new item scope rebuilds this action; apart from that, the key list matches
        // onSecondAction's.
        val onFirstAction = remember(
            coroutineScope, items, rowStates,
            visibilityMap, secondaryListState, focusCoordinator,
            focusedIndex, uiState, heroState, pendingState,
            continueWatchingItems, trendingItems, topRatedItems,
            genreItems, loadingState, errorState,
            retryState, refreshState, selectedItemState,
            focusState, focusIndexState,
            featuredList, this
        ) {
            // Arguments are positional, so their order must match HomeFocusAction's parameters
            // exactly; several share a type (two FocusRequesters, three
            // List<StreamingSearchResult>, several MutableState<Boolean>), and swapping any two of
            // them would still compile.
            return@remember HomeFocusAction(
                this,
                items,
                focusCoordinator,
                firstFocusRequester,
                stateMap,
                rowStates,
                focusedIndex,
                secondFocusRequester,
                secondaryListState,
                coroutineScope,
                titleState,
                subtitleState,
                visibilityMap,
                uiState,
                featuredList,
                heroState,
                pendingState,
                continueWatchingItems,
                trendingItems,
                topRatedItems,
                genreItems,
                loadingState,
                errorState,
                retryState,
                refreshState,
                selectedItemState,
                focusState,
                focusIndexState,
                0
            )
        }
        val onSecondAction = remember(
            coroutineScope, items, rowStates,
            visibilityMap, secondaryListState, focusCoordinator,
            focusedIndex, uiState, heroState, pendingState,
            continueWatchingItems, trendingItems, topRatedItems,
            genreItems, loadingState, errorState,
            retryState, refreshState, selectedItemState,
            focusState, focusIndexState,
            featuredList
        ) {
            // Uses named arguments, so the order here does not matter; it ends with kind = 8,
            // where onFirstAction passes 0 as its last argument.
            return@remember HomeScreenAction(
                items = items,
                focusCoordinator = focusCoordinator,
                firstFocusRequester = firstFocusRequester,
                stateMap = stateMap,
                rowStates = rowStates,
                focusedIndex = focusedIndex,
                secondFocusRequester = secondFocusRequester,
                secondaryListState = secondaryListState,
                coroutineScope = coroutineScope,
                titleState = titleState,
                subtitleState = subtitleState,
                visibilityMap = visibilityMap,
                uiState = uiState,
                featuredList = featuredList,
                heroState = heroState,
                pendingState = pendingState,
                continueWatchingItems = continueWatchingItems,
                trendingItems = trendingItems,
                topRatedItems = topRatedItems,
                genreItems = genreItems,
                loadingState = loadingState,
                errorState = errorState,
                retryState = retryState,
                refreshState = refreshState,
                selectedItemState = selectedItemState,
                focusState = focusState,
                focusIndexState = focusIndexState,
                kind = 8
            )
        }
        // Positional order is apps, the two flags, listState, then the six handlers; a call with
        // arguments in a different order would bind them to the wrong parameters.
        FeaturedAppsRow(
            apps,
            isBannerVisible,
            isDetailVisible,
            listState,
            onInstall,
            onFocusHover,
            onFocusRegistry,
            onDismissAction,
            onFirstAction,
            onSecondAction,
        )
    }
}
