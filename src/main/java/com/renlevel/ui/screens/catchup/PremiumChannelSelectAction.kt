/*
 * Handles picking a channel. It reports the fixed channel index to the view model, then calls
 * requestSelectedDateFocus with the same scope, UI state, list state and requester map.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.viewModels.PremiumCatchupUiState
import com.renlevel.viewModels.PremiumCatchupViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The channel index is fixed when the object is built, so each row needs its own instance.
 */
private class PremiumChannelSelectAction(
    private val viewModel: PremiumCatchupViewModel,
    private val channelIndex: Int,
    private val scope: CoroutineScope,
    private val uiState: State<PremiumCatchupUiState>,
    private val listState: LazyListState,
    private val requesters: SnapshotStateMap<String, FocusRequester>
) : () -> Unit {
    override fun invoke() {
        // Selection is sent to the view model before the focus request.
        viewModel.selectChannel(channelIndex)
        requestSelectedDateFocus(scope, uiState, listState, requesters)
    }
}
