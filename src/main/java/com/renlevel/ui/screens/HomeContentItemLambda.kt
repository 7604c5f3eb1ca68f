/*
 * Emits the home screen's "Popular Catchup" section: invoke, called with a LazyItemScope, draws a
 * SectionRow with that title. It hands SectionRow a lambda that builds a
 * HomeContentPopularRowLambda from every captured value and runs its invoke. The class keeps no
 * state of its own. Its fields are only carried through to the row class in the same order, so a
 * new value must be added to both constructors and to the forwarding call.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState
import kotlinx.coroutines.CoroutineScope

/**
 * Every field is read-only and typed with star projections, so this class can pass the state
 * holders and maps along but cannot write a value into them without a cast. The CoroutineScope
 * field shares the name scope with the parameter of invoke, which matters for the forwarding call
 * below.
 */
internal class HomeContentItemLambda(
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

    // This is a composable entry point and must run during composition. The section title is a
    // fixed literal here; titleState is only read by the row class.
    @Composable
    fun invoke(scope: LazyItemScope) {
        // The row object is created inside the lambda, so a fresh HomeContentPopularRowLambda is
        // built each time that lambda runs, and nothing is remembered across runs at this level.
        // Inside it, this.scope names the CoroutineScope field. A bare scope would resolve to the
        // LazyItemScope parameter, which is not the type the row constructor takes.
        SectionRow(
            title = "Popular Catchup",
            onScrollTowardCarousel = {
                HomeContentPopularRowLambda(
                    expandedState = expandedState,
                    focusedState = focusedState,
                    hoveredState = hoveredState,
                    pressedState = pressedState,
                    onItemClick = onItemClick,
                    titleState = titleState,
                    rowContent = rowContent,
                    onMoreClick = onMoreClick,
                    listState = listState,
                    focusCoordinator = focusCoordinator,
                    searchState = searchState,
                    items = items,
                    scope = this.scope,
                    imageCache = imageCache,
                    badgeMap = badgeMap,
                    carouselListState = carouselListState,
                    scrollIndex = scrollIndex,
                    uiState = uiState,
                    loadingState = loadingState,
                    errorState = errorState,
                    catchupList = catchupList,
                    liveList = liveList,
                    upcomingList = upcomingList,
                    favoritesList = favoritesList,
                    visibleState = visibleState,
                    sheetState = sheetState,
                    sortState = sortState,
                    filterState = filterState,
                    refreshingState = refreshingState,
                    emptyState = emptyState,
                    pageIndex = pageIndex,
                    catchupItems = catchupItems,
                    lastClickedState = lastClickedState,
                    retryState = retryState,
                    frameCache = frameCache,
                    firstFocusRequester = firstFocusRequester,
                    secondFocusRequester = secondFocusRequester,
                    headerState = headerState,
                    footerState = footerState,
                ).invoke()
            },
        )
    }

}
