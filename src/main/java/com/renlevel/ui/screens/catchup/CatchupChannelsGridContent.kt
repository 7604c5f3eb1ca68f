/*
 * Lays out uiState's channels in a fixed six-column lazy vertical grid bound to gridState, using a
 * snap fling behavior. Each cell is drawn by CatchupGridItemContent, which receives the list, the
 * focus requesters and every callback unchanged. The column count of six is also assumed by the
 * key handler's ±6 row steps and by the item's index % 6 first-column test, so changing it means
 * changing all three.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior
import com.renlevel.viewModels.CatchupUiState

internal class CatchupChannelsGridContent(
    private val gridState: LazyGridState,
    private val uiState: CatchupUiState,
    private val onChannelClick: (CatchupChannel, Int) -> Unit,
    private val requesters: Map<CatchupLanguage, FocusRequester>,
    private val firstRequester: FocusRequester,
    private val requesterFor: (CatchupChannel, Int) -> FocusRequester,
    private val onBack: () -> Unit,
    private val onLeft: (CatchupChannel) -> Unit,
    private val onFocusChange: (CatchupChannel) -> Unit,
    private val onUp: () -> Unit,
    private val onLongPress: (CatchupChannel, Int) -> Unit
) {
    @Composable
    operator fun invoke() {
        // Cells are spaced 15dp apart both ways. Padding sits on the top, end and bottom only, so
        // the first column starts flush at the start edge.
        LazyVerticalGrid(
            columns = GridCells.Fixed(6),
            state = gridState,
            contentPadding = PaddingValues(
                top = 12.dp,
                end = 24.dp,
                bottom = 12.dp
            ),
            verticalArrangement = Arrangement.spacedBy(15.dp),
            horizontalArrangement = Arrangement.spacedBy(15.dp),
            flingBehavior = rememberAppleTvSnapFlingBehavior(gridState),
        ) {
            // Read once so the count and the item content use the same list.
            val channels = uiState.channels
            // Cells are given by position with no key lambda, so state remembered inside a cell
            // follows the index. The item content re-keys its press state on the channel's id and
            // name to cover that.
            items(channels.size) { index ->
                CatchupGridItemContent(
                    channels, requesterFor, uiState, requesters, firstRequester, onChannelClick, onBack, onLeft, onFocusChange, onUp, onLongPress,
                )(this, index)
            }
        }
    }
}
