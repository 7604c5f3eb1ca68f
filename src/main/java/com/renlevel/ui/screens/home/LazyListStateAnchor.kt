package com.renlevel.ui.screens.home

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.delay

/**
 * Scrolls this list so that [index] is visible in the viewport.
 * Tries an animated scroll first and falls back to an instant scroll.
 */
internal suspend fun LazyListState.ensureItemVisible(index: Int) {
    if (isItemVisible(index)) return
    // A failed or interrupted animation is ignored, so the check and the instant scroll below
    // still run.
    runCatching { animateScrollToItem(index) }
    delay(32)
    if (isItemVisible(index)) return
    runCatching { scrollToItem(index) }
}

/**
 * Returns the index of the first fully visible item below [endIndex] (any item when [endIndex] <= 0),
 * else the first visible item below [endIndex], else the first visible item index.
 */
internal fun LazyListState.findFirstFullyVisibleIndex(endIndex: Int): Int {
    val info = layoutInfo
    val viewportStart = info.viewportStartOffset
    val viewportEnd = info.viewportEndOffset
    // A negative endIndex counts as 0, which removes the limit entirely.
    val limit = endIndex.coerceAtLeast(0)
    info.visibleItemsInfo.firstOrNull { item ->
        (limit <= 0 || item.index in 0 until limit) &&
            item.offset >= viewportStart &&
            item.offset + item.size <= viewportEnd
    }?.let { return it.index }
    info.visibleItemsInfo.firstOrNull { item ->
        limit <= 0 || item.index in 0 until limit
    }?.let { return it.index }
    // Reached when no visible item lies below the limit, for example endIndex 3 while items 5..9
    // are shown.
    return firstVisibleItemIndex.coerceAtLeast(0)
}

internal fun LazyListState.isItemVisible(index: Int): Boolean =
    layoutInfo.visibleItemsInfo.any { it.index == index }
