/*
 * Suspend effect that calls the view model's refreshWatchlist only when refresh was true at
 * construction, and otherwise does nothing.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.TraktHomeViewModel
import kotlinx.coroutines.CoroutineScope

internal class TraktRefreshEffect(
    private val refresh: Boolean,
    private val viewModel: TraktHomeViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (refresh) {
            viewModel.refreshWatchlist()
        }
    }
}
