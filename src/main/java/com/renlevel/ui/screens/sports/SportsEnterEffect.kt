/*
 * Tells the view model the screen was entered, but only once preferences are ready; otherwise the
 * call does nothing.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.runtime.State

import com.renlevel.viewModels.SportsUiState
import com.renlevel.viewModels.SportsViewModel

@Suppress("FunctionNaming")
internal class SportsEnterEffect(
    private val viewModel: SportsViewModel,
    private val uiState: State<SportsUiState>,
) {
    suspend operator fun invoke() {
        if (uiState.value.preferencesReady) {
            viewModel.onScreenEntered()
        }
    }
}
