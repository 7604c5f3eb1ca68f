/*
 * Lays out the requested-content section: a fixed header, then one of four bodies chosen from the
 * current UI state, then trailing spacing. When data is present it builds a horizontal LazyRow on
 * listState with a snap fling behaviour. It emits one ContentRequestItemContent per entry of mine,
 * forwarding the shared scope, list states, focus requesters and mutable states. A smooth-scroll
 * effect is driven by listState and the current value of indexState.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.renlevel.ui.util.AppleTvSmoothScrollEffect
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior
import com.renlevel.viewModels.ContentRequestUiState
import kotlinx.coroutines.CoroutineScope

internal class ContentRequestRowContent(
    private val listState: LazyListState,
    private val uiState: State<ContentRequestUiState>,
    private val scope: CoroutineScope,
    private val upListState: LazyListState,
    private val downListState: LazyListState,
    private val secondListState: LazyListState,
    private val indexState: MutableState<Int>,
    private val firstRequester: FocusRequester,
    private val hoverState: MutableState<Any?>,
    private val keyState: MutableState<Any?>,
    private val upRequester: FocusRequester,
    private val downRequester: FocusRequester,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        val st by uiState
        val state = listState

        val active = indexState.value
        AppleTvSmoothScrollEffect(state, active, 0L)

        showRowHeader(
            title = "My Requested Content",
            subtitle = "Your submitted requests and their statuses"
        )
        Spacer(Modifier.height(8.dp))

        // Branch order matters: loading hides any error or data, and an error is shown even when
        // mine still holds items.
        when {
            st.isMineLoading -> showShimmerRow()

            st.mineError != null -> showEmptyRow(
                "Failed to load: ${st.mineError}"
            )
            st.mine.isEmpty() -> showEmptyRow(
                "You haven't submitted any requests yet."
            )

            else -> {
                val fling = rememberAppleTvSnapFlingBehavior(state)

                LazyRow(
                    state = state,
                    contentPadding = PaddingValues(end = 44.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    flingBehavior = fling,
                ) {
                    // The count comes from mine.size at composition time, which keeps every index
                    // passed to an item within mine.
                    items(count = st.mine.size) {

                        // Parameters are remapped, not passed through. The item's listState is
                        // this row's downListState, its downListState is secondListState,
                        // expandedState is hoverState, hoverState is keyState, and lastRequester
                        // is upRequester. Traced for Down: the key handler scrolls secondListState
                        // to item 0 and requests downRequester. If that throws, it falls back to
                        // animating this row's downListState and retrying.
                        ContentRequestItemContent(firstRequester = firstRequester,
                            scope = scope,
                            upListState = upListState,
                            listState = downListState,
                            downListState = secondListState,
                            uiState = uiState,
                            indexState = indexState,
                            expandedState = hoverState,
                            hoverState = keyState,
                            lastRequester = upRequester,
                            downRequester = downRequester)(this@items, it)
                    }
                }
            }
        }
        Spacer(Modifier.height(28.dp))
    }

}
