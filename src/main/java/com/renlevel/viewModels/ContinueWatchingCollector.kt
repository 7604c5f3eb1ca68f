/*
 * Each Unit emission reloads the home view model's continue-watching list.
 */
package com.renlevel.viewModels

import kotlinx.coroutines.flow.FlowCollector

internal class ContinueWatchingCollector(private val viewModel: HomeViewModel) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        viewModel.refreshContinueWatching()
    }
}
