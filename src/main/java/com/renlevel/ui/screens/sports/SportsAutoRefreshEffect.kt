/*
 * Calls the auto-refresh callback only when no refresh is running, the screen is not paused and
 * preferences are ready.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.runtime.State

import com.renlevel.viewModels.SportsUiState

@Suppress("FunctionNaming")
internal class SportsAutoRefreshEffect(
    private val isRefreshing: Boolean,
    private val isPaused: Boolean,
    private val uiState: State<SportsUiState>,
    private val onAutoRefresh: State<suspend () -> Unit>,
) {
    suspend operator fun invoke() {
        if (isRefreshing || !uiState.value.preferencesReady || isPaused) return
        // The callback is read from State at call time, so the latest lambda runs.
        onAutoRefresh.value()
    }
}
