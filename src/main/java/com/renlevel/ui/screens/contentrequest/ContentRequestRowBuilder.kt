/*
 * Builds one horizontal row of request cards, choosing the trending, community or mine list of the
 * current UI state by kind. Each row emits as many items as its list holds and draws them with
 * that row's item composable. All three rows get the same selection, focus and expansion state,
 * plus two list states and two focus requesters.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import app.ui.callbacks2.GraphicsLayerLambda
import com.renlevel.viewModels.ContentRequestUiState
import com.renlevel.viewModels.ContentRequestViewModel
import kotlinx.coroutines.CoroutineScope

// kind picks the row: 0 trending, 1 community, anything else mine (owner is then a LazyListState)
class ContentRequestRowBuilder(
    private val uiState: State<ContentRequestUiState>,
    private val firstFocusRequester: FocusRequester,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val secondListState: LazyListState,
    private val owner: Any,
    private val selectedIndex: MutableState<Int?>,
    private val focusedRow: MutableState<ContentFocusedRow?>,
    private val expandedItem: MutableState<ContentRequestItem?>,
    private val focusRequester: FocusRequester,
    private val secondFocusRequester: FocusRequester,
    private val kind: Int
) : (LazyListScope) -> Unit {
    /**
     * Item counts come from uiState.value when this runs. With kind 1 and three community entries,
     * three items are emitted, each drawn by ContentRequestScreenCommunityItems.
     */
    override fun invoke(l: LazyListScope) {
        when (kind) {
            // The cast of owner happens inside the item lambda. An owner of the wrong type throws
            // ClassCastException only when an item is composed, not when invoke runs. An empty
            // list never composes an item, so it never casts.
            0 -> l.items(uiState.value.trending.size, key = GraphicsLayerLambda(uiState,16)) { ContentRequestScreenTrendingItems(firstFocusRequester,scope,listState,secondListState,owner as ContentRequestViewModel,uiState,selectedIndex,focusedRow,expandedItem,focusRequester,secondFocusRequester) }
            // Each row passes a different second argument to the key factory, next to the same
            // uiState.
            1 -> l.items(uiState.value.community.size, key = GraphicsLayerLambda(uiState,18)) { ContentRequestScreenCommunityItems(firstFocusRequester,scope,listState,secondListState,owner as ContentRequestViewModel,uiState,selectedIndex,focusedRow,expandedItem,focusRequester,secondFocusRequester) }
            else -> l.items(uiState.value.mine.size, key = GraphicsLayerLambda(uiState,17)) { ContentRequestScreenMineItems(firstFocusRequester,scope,listState,secondListState,owner as LazyListState,uiState,selectedIndex,focusedRow,expandedItem,focusRequester,secondFocusRequester) }
        }
    }
}
