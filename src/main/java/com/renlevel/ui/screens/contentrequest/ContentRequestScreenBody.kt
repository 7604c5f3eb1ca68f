/*
 * Renders the content-request screen inside a scroll behavior with a small horizontal pivot. It
 * passes every list state, focus requester, piece of mutable state and callback unchanged to
 * ContentRequestScreenContent. Other screen parts can share these values because they are hoisted
 * to the caller.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior
import com.renlevel.viewModels.ContentRequestViewModel
import kotlinx.coroutines.CoroutineScope

@Composable
fun ContentRequestScreenBody(
    listState: LazyListState,
    onBack: () -> Unit,
    onDismiss: () -> Unit,
    scope: CoroutineScope,
    gridState: LazyListState,
    headerState: State<*>,
    trayState: LazyListState,
    viewModel: ContentRequestViewModel,
    detailListState: LazyListState,
    castListState: LazyListState,
    searchQueryState: State<*>,
    topBarFocus: FocusRequester,
    firstItemFocus: FocusRequester,
    selectedItem: MutableState<*>,
    showOverlay: MutableState<*>,
    selectedSeries: MutableState<*>,
    backFocus: FocusRequester,
    overlayVisible: MutableState<*>,
    overlayFocus: FocusRequester,
    focusedRow: MutableState<*>,
    rowFocus: FocusRequester,
    ambientColorState: MutableState<Color>,
    detailFocus: FocusRequester
) {
    // The 0.08f horizontal pivot fraction applies to all the content rendered inside this block.
    ProvideAppleTvScrollBehavior(horizontalPivotFraction = 0.08f) {
        // Arguments are positional and follow this function's parameter order, so reordering
        // either side silently swaps same-typed values. The returned value is then invoked with no
        // arguments.
        ContentRequestScreenContent(listState, onBack, onDismiss, scope, gridState, headerState, trayState, viewModel, detailListState, castListState, searchQueryState, topBarFocus, firstItemFocus, selectedItem, showOverlay, selectedSeries, backFocus, overlayVisible, overlayFocus, focusedRow, rowFocus, ambientColorState, detailFocus)()
    }
}
