/*
 * Feeds preference emissions into the view model's UI state, using local selections instead of the
 * emitted value when there are any. On first load it may open the favorites editor, and on first
 * load or a selection change it restarts the refresh.
 */
package com.renlevel.viewModels

import com.renlevel.data.sports.SportsPreferences
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SportsPreferenceCollector(
    private val viewModel: SportsViewModel,
) : FlowCollector<SportsPreferences> {
    override suspend fun emit(value: SportsPreferences) {
        val wasLoaded = viewModel._uiState.value.preferencesReady
        val selections = viewModel.localSelections ?: value
        val unchanged = selections == viewModel._uiState.value.preferences
        viewModel._uiState.update { it.copy(preferencesReady = true, preferences = selections, error = null) }
        // On the first load, send users without finished onboarding or follows to the favorites editor.
        if (!wasLoaded && (!selections.onboardingComplete || !selections.hasFollows)) {
            viewModel.editFavorites()
        }
        if (!wasLoaded || !unchanged) {
            // Cancel, then join, so the old refresh has ended before the new one starts.
            viewModel.refreshJob?.cancel()
            viewModel.refreshJob?.join()
            viewModel.refresh()
        }
    }
}
