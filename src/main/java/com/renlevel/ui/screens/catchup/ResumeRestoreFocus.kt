/*
 * Restores grid focus whenever tickState is above zero, using the same steps: resolve index,
 * scroll, wait for visibility, request focus. This path has no done flag, so each call with a
 * positive tick tries again. Scroll and wait failures are caught, so the focus request is still
 * made after them.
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

internal suspend fun resumeRestoreFocus(
    gridState: LazyGridState,
    focusRequesters: List<FocusRequester>,
    tickState: MutableState<Int>,
    dropdownFlag: MutableState<Boolean>,
    dateState: MutableState<*>,
    keyState: MutableState<*>,
    lastIndexState: MutableState<*>,
    focusState: MutableState<*>,
    uiState: State<ChannelProgramsUiState>,
) {
    // Returns early when the tick is zero or below, the list is empty, or dropdownFlag is true.
    if (tickState.value <= 0 || uiState.value.items.isEmpty() || dropdownFlag.value) return

    val safeIndex = resolveRestoreIndex(
        dateState,
        keyState,
        lastIndexState,
        focusState,
        uiState,
    )
    Log.d(
        "ChannelProgramsFocus",
        "resumeRestore start tick=${tickState.value} safeIndex=$safeIndex dropdown=${dropdownFlag.value} key=${uiState.value.items.getOrNull(safeIndex)?.let(::programKey)}",
    )
    // A failed scroll is caught so that the wait and focus steps below still run.
    runCatching { gridState.animateScrollToItem(safeIndex) }
    // Wait until the target item is laid out before requesting focus.
    runCatching {
        snapshotFlow {
            gridState.layoutInfo.visibleItemsInfo.any { it.index == safeIndex }
        }.first { it }
    }
    val focused = focusRequesters.getOrNull(safeIndex)?.let { requester ->
        try {
            requester.requestFocus()
            true
        } catch (e: IllegalStateException) {
            false
        }
    } ?: false

    // focused is false when there is no requester at safeIndex or when requestFocus threw
    // IllegalStateException.
    Log.d("ChannelProgramsFocus", "resumeRestore focusResult=$focused safeIndex=$safeIndex")
}
