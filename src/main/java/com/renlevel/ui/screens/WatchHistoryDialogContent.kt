/*
 * Composable lambda object that draws the watch history list as a LazyColumn with 7dp spacing and
 * a fling behavior built from the same list state. Row content comes from WatchHistoryListBuilder,
 * which gets the grouped items, entries, compact flag, callbacks, both focus requesters and the
 * shared focused index. The caller owns listState and focusedIndex, so scroll position and focused
 * row are held outside this object.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp

import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior

private class WatchHistoryDialogContent(
    private val listState: LazyListState,
    private val items: List<WatchHistoryGroupedItem>,
    private val entries: List<WatchHistoryEntry>,
    private val focusedIndex: MutableIntState,
    private val compact: Boolean,
    private val onItemClick: (WatchHistoryEntry) -> Unit,
    private val onBack: () -> Unit,
    private val upRequester: FocusRequester,
    private val downRequester: FocusRequester,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val modifier = Modifier.fillMaxSize()
        // Built from listState so the fling behavior and the LazyColumn act on one scroll state.
        val flingBehavior = rememberAppleTvSnapFlingBehavior(listState)
        val verticalArrangement = Arrangement.spacedBy(7.dp)
        // Kept across recompositions until a key changes; upRequester and downRequester are not
        // keys, so changing only them reuses the old builder.
        val content = remember(items, entries, compact, onItemClick, onBack, focusedIndex) {
            WatchHistoryListBuilder(
                items,
                entries,
                compact,
                onItemClick,
                onBack,
                upRequester,
                downRequester,
                focusedIndex
            )
        }
        LazyColumn(
            state = listState,
            modifier = modifier,
            reverseLayout = false,
            verticalArrangement = verticalArrangement,
            flingBehavior = flingBehavior,
            content = content
        )
    }
}
