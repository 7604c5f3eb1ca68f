package com.renlevel.ui.screens.sports

import com.renlevel.viewModels.SportsViewModel

import kotlinx.coroutines.delay

@Suppress("FunctionNaming")
internal class SportsAutoRefreshLoop(
    private val viewModel: SportsViewModel,
) {
    suspend operator fun invoke() {
        // Refreshes every two minutes until the coroutine is cancelled.
        while (true) {
            // The first refresh happens at once on start, before the first wait.
            viewModel.refresh()
            delay(120_000L)
        }
    }
}
