/*
 * Builds the trending section of the request screen as one lazy-list item: a header, then a
 * shimmer placeholder while trending loads, or a horizontal snapping row of cards built by
 * contentRequestRowBuilder. The focused card index in selectedIndexState drives a smooth scroll of
 * the row. The focus requesters, list states and focus states are handed down to the cards.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.renlevel.ui.util.AppleTvSmoothScrollEffect
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior
import com.renlevel.viewModels.ContentRequestUiState
import com.renlevel.viewModels.ContentRequestViewModel
import kotlinx.coroutines.CoroutineScope

internal class TrendingRowContent(
    private val listState: LazyListState,
    private val uiState: State<ContentRequestUiState>,
    private val scope: CoroutineScope,
    private val otherListState: LazyListState,
    private val thirdListState: LazyListState,
    private val viewModel: ContentRequestViewModel,
    private val selectedIndexState: MutableState<Int>,
    private val firstRequester: FocusRequester,
    private val focusedItemState: MutableState<Int?>,
    private val pendingFocusState: MutableState<Int?>,
    private val rowRequester: FocusRequester,
    private val headRequester: FocusRequester,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
    ) {
        // Reading the state here recomposes the section on every focus move, so the scroll effect
        // sees the new index.
        val focusedIndex = selectedIndexState.value
        AppleTvSmoothScrollEffect(listState, focusedIndex, 0L)
        showRowHeader("Trending This Week", "Select a title to submit a request")
        Spacer(Modifier.height(8.dp))
        // While loading, no cards are composed, so firstRequester is not attached to anything.
        if (uiState.value.isTrendingLoading) {
            showShimmerRow()
        } else {
            // The end padding leaves room after the last card when the row is scrolled to its end.
            LazyRow(
                state = listState,
                contentPadding = PaddingValues(end = 44.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                flingBehavior = rememberAppleTvSnapFlingBehavior(listState),
            ) {
                // selectedIndexState is passed on as the cards' focused-index state, the same
                // value read above for scrolling; the view model serves as the open handler.
                contentRequestRowBuilder(
                    uiState = uiState,
                    firstFocusRequester = firstRequester,
                    scope = scope,
                    second = otherListState,
                    third = thirdListState,
                    onOpen = viewModel,
                    focusedIndexState = selectedIndexState,
                    focusedItemState = focusedItemState,
                    pendingFocusState = pendingFocusState,
                    rowRequester = rowRequester,
                    headRequester = headRequester,
                )
            }
        }
        Spacer(Modifier.height(28.dp))
    }
}
