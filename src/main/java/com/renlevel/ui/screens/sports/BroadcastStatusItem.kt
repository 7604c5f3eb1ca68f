/*
 * Shows an event's broadcaster line in a list item and adds a note when a live event was checked
 * with no supported broadcaster. It also offers a retry button when the listing lookup failed.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.renlevel.data.sports.SportsBroadcastState
import com.renlevel.data.sports.SportsEvent
import com.renlevel.viewModels.SportsViewModel

internal class BroadcastStatusItem(
    private val event: SportsEvent,
    private val viewModel: SportsViewModel,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        SportsText(event.broadcaster)
        if (event.isLive && event.broadcastState == SportsBroadcastState.Checked) {
            SportsText("TheSportsDB has no supported broadcaster listed for this live event.")
        }
        if (event.broadcastState == SportsBroadcastState.Failed) {
            SportsActionButton(
                label = "Retry TV listings",
                onClick = remember(viewModel, event) { { viewModel.focusEvent(event, openDetails = true) } },
            )
        }
    }
}
