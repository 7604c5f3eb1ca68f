/*
 * Does the first focus restore on the program grid once items are present. resolveRestoreIndex
 * picks a target index from the saved date, key, last-index and focus states. The grid scrolls to
 * that index, waits until the item is visible, and then requests focus through that index's
 * FocusRequester. restoredFlag limits this to one run.
 */
package com.renlevel.ui.screens.catchup

import android.util.Log
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.viewModels.ChannelProgramsUiState
import kotlinx.coroutines.flow.first

internal suspend fun restoreInitialFocus(
    gridState: LazyGridState,
    focusRequesters: List<FocusRequester>,
    uiState: State<ChannelProgramsUiState>,
    restoredFlag: MutableState<Boolean>,
    loadingFlag: MutableState<Boolean>,
    dateState: MutableState<*>,
    keyState: MutableState<*>,
    lastIndexState: MutableState<*>,
    focusState: MutableState<*>,
) {
    // Returns early with no items, while loading, or after a restore has already run. restoredFlag
    // stays unset on early returns, so a later call can still restore.
    if (uiState.value.items.isEmpty() || restoredFlag.value || loadingFlag.value) return

    val safeIndex = resolveRestoreIndex(
        dateState,
        keyState,
        lastIndexState,
        focusState,
        uiState,
    )
    Log.d("ChannelProgramsFocus", "initialRestore start safeIndex=$safeIndex")
    gridState.animateScrollToItem(safeIndex)
    // Wait until the target item is laid out before requesting focus.
    snapshotFlow {
        gridState.layoutInfo.visibleItemsInfo.any { it.index == safeIndex }
    }.first { it }

    // A missing requester at that index, or an IllegalStateException from requestFocus, gives
    // false instead of an error.
    val focused = focusRequesters.getOrNull(safeIndex)?.let { requester ->
        try {
            requester.requestFocus()
            true
        } catch (e: IllegalStateException) {
            false
        }
    } ?: false

    Log.d(
        "ChannelProgramsFocus",
        "initialRestore focusResult=$focused safeIndex=$safeIndex key=${uiState.value.items.getOrNull(safeIndex)?.let(::programKey)}",
    )
    // This is set even when focus failed, so the initial restore is not tried again.
    restoredFlag.value = true
}
