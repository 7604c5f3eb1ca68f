/*
 * Each app language emission invalidates the home snapshot cache and then refreshes the home view
 * model, in that order.
 */
package com.renlevel.viewModels

import com.renlevel.data.prefs.AppLanguage
import kotlinx.coroutines.flow.FlowCollector

internal class LanguageChangeCollector(private val viewModel: HomeViewModel) : FlowCollector<AppLanguage> {
    override suspend fun emit(value: AppLanguage) {
        viewModel.homeSnapshotCache.invalidate()
        viewModel.refresh()
    }
}
