/*
 * Edge handler: for the last row of a group of three, or for the last channel, it calls
 * requestSelectedDateFocus and returns true. For any other row it returns false.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.viewModels.PremiumCatchupUiState
import kotlinx.coroutines.CoroutineScope

private class PremiumRowEdgeAction(
    private val index: Int,
    private val uiState: State<PremiumCatchupUiState>,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val requesters: SnapshotStateMap<String, FocusRequester>
) : () -> Boolean {
    override fun invoke(): Boolean {
        // Index 5 is an edge because 5 % 3 is 2. Index 4 is an edge only if it is
        // channels.lastIndex. With no channels, lastIndex is -1 and never matches.
        val edge = index % 3 == 2 || index == uiState.value.channels.lastIndex
        if (!edge) return false
        requestSelectedDateFocus(scope, uiState, listState, requesters)
        return true
    }
}
