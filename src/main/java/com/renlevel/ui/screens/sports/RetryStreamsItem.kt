/*
 * Renders a retry block for one broadcast's streams: an optional status message above a button
 * that re-expands that broadcast with retry set to true.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.renlevel.data.sports.SportsBroadcast
import com.renlevel.viewModels.SportsUiState
import com.renlevel.viewModels.SportsViewModel

@Composable
internal fun RetryStreamsItem(
    uiState: SportsUiState,
    viewModel: SportsViewModel,
    broadcast: SportsBroadcast,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The message row appears only when streamsMessage is non-null; otherwise the button
        // stands alone at the top of the column.
        uiState.streamsMessage?.let { message ->
            SportsMessageText(message)
        }
        SportsActionButton(
            label = "Retry streams",
            onClick = { viewModel.expandBroadcast(broadcast, retry = true) },
            alpha = 1f,
        )
    }
}
