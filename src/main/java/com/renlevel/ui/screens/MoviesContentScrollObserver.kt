/*
 * Reports through the callback whether the list item at index 2 is visible, emitting only when
 * that visibility changes.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

private class MoviesContentScrollObserver(
    private val listState: LazyListState,
    private val callback: ((Boolean) -> Unit)?
) {
    suspend fun observe() {
        // snapshotFlow does not complete by itself, so observe suspends until its coroutine is
        // cancelled.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.any { it.index == 2 } }
            .map { it }
            .distinctUntilChanged()
            .collect(BooleanCallbackCollector(callback))
    }
}
