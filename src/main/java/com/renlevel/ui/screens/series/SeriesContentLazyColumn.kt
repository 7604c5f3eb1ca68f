/*
 * Draws the scrolling column of the series hub and fills it through SeriesContentLazyBuilder. The
 * column itself handles only layout and focus: padding, spacing, a snapping fling and a focus
 * target reachable through gridFocusRequester. Every list state, selection holder, sizing map and
 * callback goes straight on to the builder, which registers the column's items inside the
 * LazyListScope. Because the column shares listState with that builder, both work with the same
 * scroll position.
 */
package com.renlevel.ui.screens.series

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior
import com.renlevel.viewModels.SeriesHubUiState
import kotlinx.coroutines.CoroutineScope

/**
 * Holds references to state owned by the caller and keeps none of its own. gridFocusRequester is
 * used only on the column here, and every other argument is forwarded to the builder.
 */
@Suppress("LongParameterList")
private class SeriesContentLazyColumn(
    private val gridFocusRequester: FocusRequester,
    private val listState: LazyListState,
    private val onItemClick: (SeriesItem, List<SeriesItem>) -> Unit,
    private val uiState: State<SeriesHubUiState>,
    private val selectedId: MutableState<String?>,
    private val columnIndex: MutableIntState,
    private val rowIndex: MutableIntState,
    private val hoverState: MutableState<Boolean>,
    private val pendingScroll: MutableState<Boolean>,
    private val focusedKey: MutableState<String?>,
    private val onKeyPress: (Key) -> Unit,
    private val lastFocused: MutableState<Boolean>,
    private val onLoadMore: () -> Unit,
    private val widgetSlots: SeriesWidgetSlots,
    private val onRefresh: () -> Unit,
    private val focusCoordinator: HomeFocusCoordinator,
    private val scope: CoroutineScope,
    private val bannerFocusRequester: FocusRequester,
    private val bannerFocusRef: BannerFocusRef,
    private val cardWidths: MutableMap<String, Dp>,
    private val cardHeights: MutableMap<String, Dp>,
    private val onDismiss: () -> Unit,
    private val catchupState: LazyListState,
    private val popularState: LazyListState,
    private val itemContent: @Composable () -> Unit,
    private val recentState: LazyListState,
    private val favoritesState: LazyListState,
    private val continueState: LazyListState,
    private val trendingState: LazyListState,
    private val newState: LazyListState,
    private val topRatedState: LazyListState,
    private val sortOrder: MutableState<String?>,
    private val filterState: MutableState<String?>,
    private val selectionMap: SnapshotStateMap<String, Boolean?>,
    private val sheetVisible: MutableState<Boolean>,
    private val toastState: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The requester sits before the focus target added by focusable, so gridFocusRequester
        // focuses the column itself. The 80 dp bottom padding lets the last row scroll up clear of
        // the bottom edge, and the fling behavior is built from the same listState the column
        // uses, so snapping works from this column's positions.
        LazyColumn(
            modifier = Modifier.fillMaxSize().focusRequester(gridFocusRequester).focusable(),
            contentPadding = PaddingValues(start = 32.dp,
                top = 0.dp,
                end = 32.dp,
                bottom = 80.dp),
            flingBehavior = rememberAppleTvSnapFlingBehavior(listState),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // A new builder is created each time the LazyColumn content lambda runs, and it
            // carries nothing from one run to the next. Its arguments are positional and their
            // order differs from this class's fields, so any change to either parameter list must
            // be matched here by position, not by name.
            val builder = SeriesContentLazyBuilder(widgetSlots,
                onItemClick,
                uiState,
                columnIndex,
                selectedId,
                hoverState,
                pendingScroll,
                focusedKey,
                onKeyPress,
                lastFocused,
                onLoadMore,
                onRefresh,
                focusCoordinator,
                scope,
                listState,
                bannerFocusRequester,
                bannerFocusRef,
                cardWidths,
                cardHeights,
                onDismiss,
                rowIndex,
                sortOrder,
                filterState,
                selectionMap,
                sheetVisible,
                toastState,
                catchupState,
                popularState,
                itemContent,
                recentState,
                favoritesState,
                continueState,
                trendingState,
                newState,
                topRatedState)
            // Invoking the builder with this LazyListScope registers the column's items; without
            // this call the column stays empty.
            builder(this)
        }
    }
}
