/*
 * Clears the flag while Channels is the selected section, so a BackKeyHandler holding the same
 * flag moves focus on Back instead of calling onBack.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.viewModels.CatchupUiState

private data class FlagResetEffect(
    val uiState: State<CatchupUiState>,
    val flag: MutableState<Boolean>
) {
    suspend fun execute() {
        if (uiState.value.selectedSection == CatchupSection.Channels) {
            flag.value = false
        }
    }
}
