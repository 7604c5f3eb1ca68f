package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState

/**
 * Jumps to the first item with no animation.
 */
internal suspend fun resetWatchHistoryScroll(listState: LazyListState) {
    listState.scrollToItem(0)
}
