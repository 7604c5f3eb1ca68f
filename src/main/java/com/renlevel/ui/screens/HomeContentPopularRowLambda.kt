/*
 * Turns a fixed bundle of state holders, callbacks, lists and focus requesters into the callbacks
 * that PopularCatchupWidget takes, and then draws that widget. Its one composable method reads the
 * current title and wraps each group of captured values in a remembered action object keyed on
 * some of them. It then passes those actions, together with listState, to the widget. Nothing is
 * kept between calls except what remember holds in the composition, so each action is rebuilt only
 * when one of its keys changes.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState
import com.renlevel.ui.screens.home.PopularCatchupWidget
import kotlinx.coroutines.CoroutineScope

/**
 * Takes the same fields, in the same order, as HomeContentItemLambda, which fills them one to one.
 * Several fields, such as lastClickedState, retryState, frameCache, the two focus requesters,
 * headerState and footerState, are captured by the actions below without being remember keys.
 */
internal class HomeContentPopularRowLambda(
    private val expandedState: MutableState<*>,
    private val focusedState: MutableState<*>,
    private val hoveredState: MutableState<*>,
    private val pressedState: MutableState<*>,
    private val onItemClick: () -> Unit,
    private val titleState: State<*>,
    private val rowContent: Function3<*, *, *, *>,
    private val onMoreClick: () -> Unit,
    private val listState: LazyListState,
    private val focusCoordinator: HomeFocusCoordinator,
    private val searchState: MutableState<*>,
    private val items: List<*>,
    private val scope: CoroutineScope,
    private val imageCache: Map<*, *>,
    private val badgeMap: Map<*, *>,
    private val carouselListState: LazyListState,
    private val scrollIndex: MutableIntState,
    private val uiState: HomeUiState,
    private val loadingState: MutableState<*>,
    private val errorState: MutableState<*>,
    private val catchupList: List<*>,
    private val liveList: List<*>,
    private val upcomingList: List<*>,
    private val favoritesList: List<*>,
    private val visibleState: MutableState<*>,
    private val sheetState: MutableState<*>,
    private val sortState: MutableState<*>,
    private val filterState: MutableState<*>,
    private val refreshingState: MutableState<*>,
    private val emptyState: MutableState<*>,
    private val pageIndex: MutableIntState,
    private val catchupItems: List<*>,
    private val lastClickedState: MutableState<*>,
    private val retryState: MutableState<*>,
    private val frameCache: SnapshotStateMap<*, *>,
    private val firstFocusRequester: FocusRequester,
    private val secondFocusRequester: FocusRequester,
    private val headerState: MutableState<*>,
    private val footerState: MutableState<*>,
) {

    // Compose matches remembered values by call position, and the seven remember calls below run
    // in a fixed order on every recomposition. Wrapping one of them in a condition would shift the
    // slots of the ones after it.
    @Composable
    fun invoke() {
        // Reading titleState.value subscribes this composition to title changes, so a new title
        // triggers recomposition. The cast to non-null String throws if the holder contains null
        // or another type, for example an Int 5.
        val currentTitle = titleState.value as String
        // Built once and reused until one of the five keys changes by equals. lastClickedState is
        // handed to the action but is not a key, so swapping only that holder leaves the earlier
        // action, with its earlier reference, in place.
        val tvTapAction =
            remember(expandedState, focusedState, hoveredState, pressedState, onItemClick) {
                ScreenActionLambda(
                    onItemClick = onItemClick,
                    expandedState = expandedState,
                    focusedState = focusedState,
                    hoveredState = hoveredState,
                    pressedState = pressedState,
                    lastClickedState = lastClickedState,
                    arity = 6,
                )
            }
        // Keyed on the title holder, the four interaction states and rowContent. As with the tap
        // action, lastClickedState is passed along without being a key.
        val tvFocusAction =
            remember(titleState, expandedState, focusedState, hoveredState, pressedState, rowContent) {
                ScreenCallbackLambda(
                    rowContent = rowContent,
                    titleState = titleState,
                    lastClickedState = lastClickedState,
                    expandedState = expandedState,
                    focusedState = focusedState,
                    hoveredState = hoveredState,
                    pressedState = pressedState,
                    arity = 3,
                )
            }
        // The more-click callback goes into the parameter named onItemClick of HomeActionLambda.
        // Only hoveredState and onMoreClick are keys, so a new retryState on its own does not
        // rebuild this action.
        val moreClickAction =
            remember(hoveredState, onMoreClick) {
                HomeActionLambda(
                    onItemClick = onMoreClick,
                    retryState = retryState,
                    hoveredState = hoveredState,
                    arity = 3,
                )
            }
        // Rebuilt only when focusCoordinator changes. lastClickedState comes from the composition
        // in which the action was last built.
        val favoriteFocusAction =
            remember(focusCoordinator) {
                FocusChangeAction(
                    focusCoordinator = focusCoordinator,
                    lastClickedState = lastClickedState,
                    arity = 1,
                )
            }
        // Keyed on searchState only. A different frameCache instance passed later reaches this
        // action only after searchState also changes.
        val recentFocusAction =
            remember(searchState) {
                FilterChangeHandler(
                    frameCache = frameCache,
                    searchState = searchState,
                    arity = 1,
                )
            }
        // Its only capture is searchState, which is also its only key, so it is rebuilt exactly
        // when a different holder is passed in.
        val moreFocusAction =
            remember(searchState) {
                StateSetterAction(
                    setterArguments = 16,
                    setterTarget = searchState,
                )
            }
        // Both EPG navigation actions share the same captures and differ only by their action index.
        val epgNavigateLeftAction =
            remember(
                items,
                scope,
                imageCache,
                badgeMap,
                carouselListState,
                focusCoordinator,
                scrollIndex,
                uiState,
                loadingState,
                errorState,
                catchupList,
                liveList,
                upcomingList,
                favoritesList,
                visibleState,
                sheetState,
                sortState,
                filterState,
                refreshingState,
                emptyState,
                pageIndex,
                catchupItems,
            ) {
                // Twenty-two keys guard this action. firstFocusRequester, secondFocusRequester,
                // frameCache, headerState and footerState are captured but are not keys, so
                // replacing only those keeps the earlier action. Arguments are matched by
                // parameter name, so the names on the left are the receiving slots of
                // HomeScreenAction and do not describe the values passed.
                HomeScreenAction(
                    onOpenContentActivity = items,
                    onHistoryDelete = focusCoordinator,
                    onCatchupSelected = firstFocusRequester,
                    onFavoriteToggle = frameCache,
                    onOpenRecordings = imageCache,
                    onOpenCatchupTvSearch = scrollIndex,
                    onOpenContent = secondFocusRequester,
                    onPopularClick = carouselListState,
                    onVideoClick = scope,
                    onMoreClick = headerState,
                    onCatchupClick = footerState,
                    onOpenFullUpdate = badgeMap,
                    onPopularPrevious = uiState,
                    onUpdateReminderClick = catchupItems,
                    onIndexChanged = loadingState,
                    onLatestReleaseChange = errorState,
                    latestRelease = catchupList,
                    isUpdating = liveList,
                    updateTargetVersion = upcomingList,
                    updateProgress = favoritesList,
                    updateTotalBytes = visibleState,
                    updateSpeedLabel = sheetState,
                    isCheckingUpdate = sortState,
                    notesExpanded = filterState,
                    canInstallPackages = refreshingState,
                    verifiedApkReady = emptyState,
                    pendingUpdateNotice = pageIndex,
                    arity = 4,
                )
            }
        // Uses the same key list as the left action, so both are rebuilt in the same recomposition
        // and hold the same captured values.
        val epgNavigateRightAction =
            remember(
                items,
                scope,
                imageCache,
                badgeMap,
                carouselListState,
                focusCoordinator,
                scrollIndex,
                uiState,
                loadingState,
                errorState,
                catchupList,
                liveList,
                upcomingList,
                favoritesList,
                visibleState,
                sheetState,
                sortState,
                filterState,
                refreshingState,
                emptyState,
                pageIndex,
                catchupItems,
            ) {
                HomeScreenAction(
                    onOpenContentActivity = items,
                    onHistoryDelete = focusCoordinator,
                    onCatchupSelected = firstFocusRequester,
                    onFavoriteToggle = frameCache,
                    onOpenRecordings = imageCache,
                    onOpenCatchupTvSearch = scrollIndex,
                    onOpenContent = secondFocusRequester,
                    onPopularClick = carouselListState,
                    onVideoClick = scope,
                    onMoreClick = headerState,
                    onCatchupClick = footerState,
                    onOpenFullUpdate = badgeMap,
                    onPopularPrevious = uiState,
                    onUpdateReminderClick = catchupItems,
                    onIndexChanged = loadingState,
                    onLatestReleaseChange = errorState,
                    latestRelease = catchupList,
                    isUpdating = liveList,
                    updateTargetVersion = upcomingList,
                    updateProgress = favoritesList,
                    updateTotalBytes = visibleState,
                    updateSpeedLabel = sheetState,
                    isCheckingUpdate = sortState,
                    notesExpanded = filterState,
                    canInstallPackages = refreshingState,
                    verifiedApkReady = emptyState,
                    pendingUpdateNotice = pageIndex,
                    arity = 5,
                )
            }
        // listState goes straight to the widget as scrollState, with no remember. The final null
        // is passed positionally, which Kotlin allows only because every named argument before it
        // sits in its declared position. Reordering the named arguments would stop the call from
        // compiling.
        PopularCatchupWidget(
            title = currentTitle,
            onTvTap = tvTapAction,
            onTvFocus = tvFocusAction,
            onMoreClick = moreClickAction,
            scrollState = listState,
            onFavoriteFocus = favoriteFocusAction,
            onRecentFocus = recentFocusAction,
            onMoreFocus = moreFocusAction,
            onEpgNavigateLeft = epgNavigateLeftAction,
            onEpgNavigateRight = epgNavigateRightAction,
            null,
        )
    }

}
