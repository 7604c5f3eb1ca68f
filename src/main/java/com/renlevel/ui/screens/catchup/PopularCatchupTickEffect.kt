/*
 * Repeats the focus restore each time a new nonzero tick arrives. Each tick is recorded in
 * lastTick so that a given value is handled only once.
 */
package com.renlevel.ui.screens.catchup

import android.util.Log
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.viewModels.PopularCatchupProgramsUiState

internal suspend fun popularCatchupTickEffect(
    tick: Int,
    lastTick: MutableState<Int>,
    uiState: State<PopularCatchupProgramsUiState>,
    selectedIndex: MutableState<Int?>,
    focusedKey: MutableState<String?>,
    category: String,
    focusRequesters: SnapshotStateMap<String, FocusRequester>,
    gridState: LazyGridState
) {
    // Zero means no request, and a value equal to lastTick has already been handled.
    if (tick == 0 || tick == lastTick.value) return
    if (uiState.value.programs.isEmpty()) return
    val resolvedIndex = findFocusIndex(selectedIndex, focusedKey, uiState)
    Log.d("PopularProgramsFocus", "restoreTick received tick=$tick programs=${uiState.value.programs.size} resolvedIndex=$resolvedIndex")
    restoreFocus(category, tick, uiState, focusedKey, selectedIndex, focusRequesters, gridState, findFocusIndex(selectedIndex, focusedKey, uiState))
    // lastTick changes only after restoreFocus returns. An early return on empty programs leaves
    // it unchanged, so the same tick can be retried later.
    lastTick.value = tick
}
