/*
 * Builds the row section of the series list from the current SeriesHubUiState. It takes the action
 * title and at most the first 15 action items, reads the header flag, and wraps the incoming
 * callbacks in five remembered handlers before passing everything to SeriesRowSection. Reading
 * uiState.value here makes this item recompose whenever that state changes. The handlers are
 * rebuilt only when their remember keys change. The title and more handlers differ only in code
 * and carry gridState, while listState goes straight to SeriesRowSection.
 */
package com.renlevel.ui.screens.series

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import app.effects.SectionCountLambda
import app.effects.SectionSelectHandler
import app.effects.SeriesPanelLambda
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.viewModels.SeriesHubUiState
import kotlinx.coroutines.CoroutineScope

// Row section of the series content list, limited to the first 15 items.
@Composable
internal fun LazyItemScope.SeriesRowsItem(
    listState: LazyListState,
    itemStates: SnapshotStateMap<Any?, Any?>,
    focusCoordinator: HomeFocusCoordinator,
    expandedState: MutableState<Any?>,
    onSelect: (Any) -> Unit,
    onItemAction: (Any, Any?) -> Unit,
    uiState: State<Any?>,
    sortState: MutableState<Any?>,
    onRetry: () -> Unit,
    widgetSlots: SeriesWidgetSlots,
    pendingState: MutableState<Any?>,
    selectedState: MutableState<Any?>,
    onLoadMore: () -> Unit,
    scope: CoroutineScope,
    gridState: LazyListState,
    focusRequester: FocusRequester,
    focusedIndexState: MutableIntState,
    bannerFocusRef: BannerFocusRefLambda,
    itemsByKey: Map<Any?, Any?>,
    indexByKey: Map<Any?, Any?>,
    headerState: MutableState<Any?>,
    dialogState: MutableState<Any?>,
    scrollState: MutableState<Any?>,
    bannerState: MutableState<Any?>
) {
    // The cast is a precondition: if uiState holds null or any type other than SeriesHubUiState,
    // composition throws here.
    val sectionTitle: String = (uiState.value as
        SeriesHubUiState).action.title
    // take keeps at most 15: with 40 items the first 15 are shown, with 6 all 6, and an empty list
    // stays empty.
    val sectionItems: List<Any> = (uiState.value as
        SeriesHubUiState).action.items.take(n = 15)
    // The section is fixed to Y2024 whatever the state holds.
    val section: ContentSection = ContentSection.Y2024
    // Recomputed on every recomposition, so the header flag follows headerState without being
    // remembered.
    val headerVisible: Boolean = readFlag(state = headerState)
    // headerState is captured for the select handler but is not a key; only expandedState or
    // onSelect rebuild it.
    val selectHandler: Function1<Any, Unit> = remember(expandedState, onSelect) {
        SectionSelectHandler(code = 4, arg1 = onSelect, arg2 = headerState, capturedValue =
            expandedState)
    }
    // uiState is a key here, so a new State object rebuilds the handler. The two-argument
    // onItemAction is wrapped into a no-argument handler for SeriesRowSection.
    val itemActionHandler: Function0<Unit> = remember(expandedState, onItemAction,
        uiState) {
        SectionCountLambda(uiState, onItemAction, headerState, expandedState, 3)
    }
    // Keyed on sortState and onRetry; dialogState is captured without being a key.
    val sortClickHandler: Function0<Unit> = remember(sortState, onRetry) {
        SeriesPanelLambda(code = 6, arg1 = onRetry, arg2 = dialogState, capturedValue =
            sortState)
    }
    // Same shape as the banner's section actions, but onLoadMore, selectedState and gridState take
    // the places of onRetry, expandedState and listState. itemStates, scrollState and bannerState
    // are passed but are not keys.
    val titleClickHandler: Function0<Unit> = remember(uiState, widgetSlots, pendingState,
        selectedState, sortState, onLoadMore, focusCoordinator, scope, gridState,
        focusRequester, focusedIndexState, bannerFocusRef, itemsByKey, indexByKey) {
            SeriesSectionAction(code = 8, arg1 = widgetSlots, arg2 = uiState, arg3 =
                focusCoordinator, arg4 = bannerFocusRef, arg5 = itemStates, arg6 =
                itemsByKey, arg7 = focusRequester, arg8 = focusedIndexState, arg9 = onLoadMore,
                arg10 = pendingState, arg11 = selectedState, arg12 = sortState, arg13 =
                scrollState, arg14 = scope, arg15 = bannerState, arg16 = gridState, arg17 =
                indexByKey)
        }
    // Identical keys and arguments to the title handler except code 9, so keep the two in step.
    val moreClickHandler: Function0<Unit> = remember(uiState, widgetSlots, pendingState,
        selectedState, sortState, onLoadMore, focusCoordinator, scope, gridState,
        focusRequester, focusedIndexState, bannerFocusRef, itemsByKey, indexByKey) {
            SeriesSectionAction(code = 9, arg1 = widgetSlots, arg2 = uiState, arg3 =
                focusCoordinator, arg4 = bannerFocusRef, arg5 = itemStates, arg6 =
                itemsByKey, arg7 = focusRequester, arg8 = focusedIndexState, arg9 = onLoadMore,
                arg10 = pendingState, arg11 = selectedState, arg12 = sortState, arg13 =
                scrollState, arg14 = scope, arg15 = bannerState, arg16 = gridState, arg17 =
                indexByKey)
        }
    // listState, not gridState, is the list handed to the section itself; gridState reaches only
    // the title and more handlers.
    SeriesRowSection(sectionTitle = sectionTitle, items =
        sectionItems, section = section, listState = listState,
        itemStates = itemStates, headerVisible = headerVisible,
        focusCoordinator = focusCoordinator, onItemClick = selectHandler,
        onItemAction = itemActionHandler, onSortClick = sortClickHandler,
        onTitleClick = titleClickHandler, onMoreClick = moreClickHandler)
}
