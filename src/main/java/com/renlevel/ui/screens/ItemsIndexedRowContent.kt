/*
 * Renders one watch-history row and wires its left/right focus links to its neighbours, or to a
 * tab or the default requester at the list ends. The items and focusRequesters lists are indexed
 * in parallel, so both must cover the index.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.watchlist.ContinueWatchItem

@Composable
private fun LazyItemScope.ItemsIndexedRowContent(
    items: List<ContinueWatchItem>,
    focusRequesters: List<FocusRequester>,
    isCurrent: Boolean,
    onSelect: (id: Long?) -> Unit,
    onRemove: () -> Unit,
    leftTabFocus: FocusRequester,
    rightTabFocus: FocusRequester,
    selectedTab: MutableIntState,
    index: Int
) {
    val item = items[index]
    val focusRequester = focusRequesters[index]
    // Before the first item, focus moves back to the selected tab
    val leftFocusRequester = focusRequesters.getOrNull(index - 1)
        ?: if (selectedTab.intValue == 0) leftTabFocus else rightTabFocus
    // On the last row getOrNull returns null, so focus to the right falls back to
    // FocusRequester.Default.
    val rightFocusRequester = focusRequesters.getOrNull(index + 1) ?: FocusRequester.Default
    // Keyed on onSelect and item so the same click object is reused across recompositions until
    // either changes.
    val onSelectItem = remember(onSelect, item) { WatchHistoryMovieSelect(onSelect, item) }
    // For index 0, leftFocusRequester is leftTabFocus when selectedTab is 0 and rightTabFocus
    // otherwise.
    WatchHistoryItem(item, focusRequester, leftFocusRequester, rightFocusRequester, isCurrent, onSelectItem, onRemove)
}
