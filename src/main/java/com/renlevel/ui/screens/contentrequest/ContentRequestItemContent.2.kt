/*
 * Renders one card of the requested-content row from the item at the given index of the UI state's
 * mine list. The card gets a focus requester and a focus-change handler built from the shared
 * index, expanded and hover states. It also gets a key handler that wires Up and Down to the
 * neighbouring lists and requesters passed in. The poster path is looked up in the state's cache
 * by the item's tmdbId.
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
import androidx.compose.ui.input.key.onKeyEvent
import com.renlevel.viewModels.ContentRequestUiState
import kotlinx.coroutines.CoroutineScope

internal class ContentRequestItemContent(
    private val firstRequester: FocusRequester,
    private val scope: CoroutineScope,
    private val upListState: LazyListState,
    private val listState: LazyListState,
    private val downListState: LazyListState,
    private val uiState: State<ContentRequestUiState>,
    private val indexState: MutableState<Int>,
    private val expandedState: MutableState<Any?>,
    private val hoverState: MutableState<Any?>,
    private val lastRequester: FocusRequester,
    private val downRequester: FocusRequester,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // index must be a valid position in mine. The row supplies indices from 0 until mine.size.
        val item = uiState.value.mine[index]
        // Each card remembers its own requester across recompositions. Card 0 ignores it and uses
        // firstRequester instead.
        val requester = remember { FocusRequester() }

        val tabTarget = index
        val tabIndexState = indexState
        val tabExpanded = expandedState
        val tabHover = hoverState
        val posterPath = uiState.value.posterCache[item.tmdbId]

        showItemCard(
            item = item,
            isFocused = false,

            // The first card uses the shared requester so other rows can move focus into this one.
            modifier = Modifier.focusRequester(if (index == 0) firstRequester else requester)
                .focusChangedModifier(FocusTabHandler(tabTarget, tabIndexState, tabExpanded, tabHover))
                .onKeyEvent(
                    ContentRequestKeyHandler(
                        scope = scope,
                        upListState = upListState,
                        listState = listState,
                        upRequester = lastRequester,
                        downListState = downListState,
                        downRequester = downRequester,
                    )
                ),
            posterPath = posterPath,
            onFocused = {},
        )
    }
}
