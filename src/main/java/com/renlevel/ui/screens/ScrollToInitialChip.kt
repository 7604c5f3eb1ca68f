package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState

/** Scrolls the chip row so the chip at [initialIndex] is shown with up to two chips before it. */
internal suspend fun scrollToInitialChip(
    initialIndex: Int,
    items: List<*>,
    listState: LazyListState,
) {
    if (initialIndex >= 0 && items.isNotEmpty()) {
        // Index 5 scrolls to item 3; indexes 0 and 1 both scroll to item 0, and a negative index
        // skips scrolling.
        listState.animateScrollToItem((initialIndex - 2).coerceAtLeast(0))
    }
}
