/*
 * Chooses the update button's text from the current update state.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.tv.material3.Text
import com.renlevel.viewModels.UpdateUiState

@Composable
internal fun RowScope.updateButtonLabel(state: UpdateUiState) {
    Text(
        when (state) {
            is UpdateUiState.Downloading -> "Downloading..."
            is UpdateUiState.ReadyToInstall -> "Install"
            is UpdateUiState.Error -> "Retry"
            else -> "Update"
        },
    )
}
