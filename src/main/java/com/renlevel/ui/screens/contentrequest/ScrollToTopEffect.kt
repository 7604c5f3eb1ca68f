/*
 * Animates the held list back to its first item, suspending until the animation ends or is
 * cancelled.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.foundation.lazy.LazyListState

class ScrollToTopEffect internal constructor(
    private val listState: LazyListState,
) {
    public suspend fun run() {
        listState.animateScrollToItem(index = 0)
    }
}
