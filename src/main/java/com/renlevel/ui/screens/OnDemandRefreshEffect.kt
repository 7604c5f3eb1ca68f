/*
 * Wraps OnDemandViewModel.refresh as a suspend effect; the CoroutineScope argument goes unused.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.OnDemandViewModel
import kotlinx.coroutines.CoroutineScope

internal class OnDemandRefreshEffect(
    private val viewModel: OnDemandViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.refresh()
    }
}
