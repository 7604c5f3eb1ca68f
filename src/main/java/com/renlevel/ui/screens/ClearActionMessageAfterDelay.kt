/*
 * Waits 2.5 seconds after a non-blank action message appears, then clears it through the view
 * model.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.State
import com.renlevel.viewModels.ProfileUiState
import com.renlevel.viewModels.ProfileViewModel
import kotlinx.coroutines.delay

suspend fun clearActionMessageAfterDelay(
    viewModel: ProfileViewModel,
    state: State<ProfileUiState>
) {
    val message = state.value.actionMessage ?: return
    if (message.isBlank()) return
    delay(2500L)
    // Clears only if the message is unchanged, so a newer message set during the delay stays
    // visible.
    if (state.value.actionMessage == message) viewModel.clearActionMessage()
}
