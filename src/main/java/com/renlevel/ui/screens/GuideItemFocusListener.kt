/*
 * Focus callback for one guide item. It mirrors focus into isFocusedState and, when the item gains
 * focus, launches a coroutine in scope that scrolls itemIndex into view if it is not already
 * visible.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class GuideItemFocusListener(
    private val scope: CoroutineScope,
    private val isFocusedState: MutableState<Boolean>,
    private val listState: LazyListState,
    private val itemIndex: Int,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        isFocusedState.value = state.isFocused
        if (state.isFocused) {
            scope.launch {
                val visibleIndices = listState.layoutInfo.visibleItemsInfo
                // With nothing laid out both bounds are -1, so the range -1..-1 misses any valid
                // index and the scroll still runs.
                val firstVisible = visibleIndices.firstOrNull()?.index ?: -1
                val lastVisible = visibleIndices.lastOrNull()?.index ?: -1
                val alreadyVisible = itemIndex in firstVisible..lastVisible
                if (alreadyVisible) return@launch
                // Scroll errors are swallowed.
                runCatching { listState.animateScrollToItem(itemIndex) }
            }
        }
    }
}
