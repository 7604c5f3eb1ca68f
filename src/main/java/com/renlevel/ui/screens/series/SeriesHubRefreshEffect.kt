/*
 * Reacts to a page change on the series hub. Page 0 is ignored, and a pending-after-load flag is
 * cleared and ends the call. With content shown it either bumps mapper or moves focus; otherwise
 * it waits 120 ms and calls onPendingCleared.
 */
package com.renlevel.ui.screens.series

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class SeriesHubRefreshEffect(
    private val pageIndex: Int,
    private val onPendingCleared: () -> Unit,
    private val isLoading: MutableState<Boolean>,
    private val pendingAfterLoad: MutableState<Boolean>,
    private val screenState: MutableState<String>,
    private val filter: MutableState<SeriesFilter>,
    private val mapper: MutableState<Int>,
    private val itemsSize: MutableState<Int>,
    private val requestedIndex: MutableState<String?>,
    private val focusedIndex: MutableIntState,
) {

    suspend fun execute() {
        isLoading.value
        pendingAfterLoad.value
        if (pageIndex == 0) return
        // Clearing the flag here means a pending load suppresses exactly one later run.
        if (pendingAfterLoad.value) {
            pendingAfterLoad.value = false
            return
        }
        if (screenState.value == "Content") {
            if (filter.value == SeriesFilter.TvShows && isLoading.value) {
                // Only the TvShows filter during a load increments mapper. Every other case with
                // content shown moves focus, so pageIndex 2 sets focusedIndex to 2.
                mapper.value++
                mapper.value
                itemsSize.value
                requestedIndex.value
            } else {
                focusedIndex.intValue = pageIndex
            }
            return
        }
        // Content not shown yet: wait briefly before handing over.
        delay(120)
        onPendingCleared()
    }
}
