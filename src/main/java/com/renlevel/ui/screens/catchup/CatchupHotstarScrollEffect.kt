/*
 * Scrolls the grid to the given index. It then suspends until GridItemVisibilityCheck(listState,
 * index, 3) first yields true, and after that requests focus on the requester stored under that
 * channel's name.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import androidx.recyclerview.widget.a_2
import com.renlevel.ui.screens.GridItemVisibilityCheck
import com.renlevel.viewModels.PopularCatchupChannelsUiState
import kotlinx.coroutines.flow.first

internal class CatchupHotstarScrollEffect(
    private val listState: LazyGridState,
    private val index: Int,
    private val focusRequesters: SnapshotStateMap<String, FocusRequester>,
    private val uiState: State<PopularCatchupChannelsUiState>) {
    suspend fun run() {
        listState.animateScrollToItem(index)
        snapshotFlow(GridItemVisibilityCheck(listState, index, 3))
            .first(CatchupHotstarVisibilityCollector())
        // An index past the list gives a null name and no focus request; a blank name is not
        // skipped here, unlike in the auto-focus path.
        val name = uiState.value.channels.getOrNull(index)?.name
        if (name != null) {
            val fr = (focusRequesters[name] ?: a_2.i(focusRequesters, name)) as FocusRequester
            fr.safeRequestFocus()
        }
    }
}
