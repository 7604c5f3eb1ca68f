/*
 * Gives initial focus to the first channel once the grid has data. It scrolls to item 0, then
 * suspends until the snapshotFlow over LazyGridIndexSupplier(gridState, 1) first yields true.
 * After that it requests focus on the first channel's requester and reports that channel as
 * selected at index 0. The focused flag both gates the run and is set true at the end, so later
 * runs return early while it stays true.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import androidx.recyclerview.widget.a_2
import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.viewModels.PopularCatchupChannelsUiState
import kotlinx.coroutines.flow.first
import app.lazygrid.state.LazyGridIndexSupplier

internal class CatchupHotstarAutoFocusEffect(
    private val autoFocus: Boolean,
    private val gridState: LazyGridState,
    private val focusRequesters: SnapshotStateMap<String, FocusRequester>,
    private val onSelect: (CatchupChannel, Int) -> Unit,
    private val focused: MutableState<Boolean>,
    private val uiState: State<PopularCatchupChannelsUiState>) {
    suspend fun run() {
        if (!autoFocus) return
        if (uiState.value.channels.isEmpty()) return
        if (focused.value) return
        gridState.animateScrollToItem(0)
        // The collector returns each value unchanged, so first() resumes on the first true
        // emission and ignores earlier false ones.
        snapshotFlow(LazyGridIndexSupplier(gridState, 1))
            .first(CatchupHotstarAutoFocusCollector())
        val ch = uiState.value.channels.firstOrNull()
        val name = ch?.name
        if (name != null && name.isNotBlank()) {
            // Uses the stored requester for the name, or else whatever a_2.i returns for the map
            // and name; a blank or null name skips focus, but onSelect below still runs.
            val fr = (focusRequesters[name] ?: a_2.i(focusRequesters, name)) as FocusRequester
            fr.safeRequestFocus()
        }
        // The channel list is read again after the suspension rather than reusing ch.
        onSelect(uiState.value.channels[0], 0)
        focused.value = true
    }
}
