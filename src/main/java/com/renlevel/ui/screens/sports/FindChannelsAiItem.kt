/*
 * Shows a full-width button that starts the view model's AI channel search, with a progress label
 * while aiChannelsSearching is true.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.renlevel.viewModels.SportsUiState
import com.renlevel.viewModels.SportsViewModel

@Composable
internal fun FindChannelsAiItem(
    uiState: SportsUiState,
    viewModel: SportsViewModel,
) {
    val label = if (uiState.aiChannelsSearching) {
        "Finding channels using AI…"
    } else {
        "Find Channel using AI"
    }
    // Enabled only while streams are not loading; a running AI search changes the label but does
    // not disable the button.
    SportsActionButton(
        label = label,
        modifier = Modifier.fillMaxWidth().testTag("sports-find-channel-ai"),
        enabled = !uiState.streamsLoading,
        onClick = viewModel::findChannelsUsingAi,
        alpha = 1f,
    )
}
