/*
 * Renders one trending title as a TV card inside a lazy list, acting as the item lambda the list
 * calls with its scope and index. Each card gets a focus requester, a focus-change callback built
 * by focusTabMemory over three shared focus states, a preview key handler for up and down presses,
 * and an open action that sends the title to the view model.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import com.renlevel.viewModels.ContentRequestUiState
import com.renlevel.viewModels.ContentRequestViewModel
import kotlinx.coroutines.CoroutineScope

internal class ContentRequestItemsContent(
    private val firstFocusRequester: FocusRequester,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val otherListState: LazyListState,
    private val viewModel: ContentRequestViewModel,
    private val uiState: State<ContentRequestUiState>,
    private val focusedIndexState: MutableState<Int>,
    private val focusedItemState: MutableState<Int?>,
    private val pendingFocusState: MutableState<Int?>,
    private val rowRequester: FocusRequester,
    private val headRequester: FocusRequester,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within trending; reading uiState.value here makes the card recompose
        // when the list changes.
        val it = uiState.value.trending[index]
        // Index 0 takes the shared firstFocusRequester instead, so code outside the row can focus
        // its first card; other cards use this one, kept across recompositions.
        val itemFocusRequester = remember { FocusRequester() }
        showTmdbTvCard(
            item = it,
            modifier = Modifier
                .focusRequester(if (index == 0) firstFocusRequester else itemFocusRequester)
                .onFocusChanged(
                    remember(index) {
                        // Keyed on index, so the callback is rebuilt only when the card moves to
                        // another position.
                        focusTabMemory(
                            index = index,
                            focusedIndexState = focusedIndexState,
                            focusedItemState = focusedItemState,
                            pendingFocusState = pendingFocusState,
                        )
                    },
                )
                .onPreviewKeyEvent(
                    remember(scope, listState, otherListState) {
                        // Up and down presses hand focus to rowRequester and headRequester, not to
                        // the per-card requesters.
                        KeyNavigationHandler(
                            listState = listState,
                            otherListState = otherListState,
                            firstFocusRequester = rowRequester,
                            secondFocusRequester = headRequester,
                            scope = scope,
                        )
                    },
                ),
            onOpen = remember(viewModel, it) { { viewModel.openSeriesDetail(it) } },
        )
    }
}
