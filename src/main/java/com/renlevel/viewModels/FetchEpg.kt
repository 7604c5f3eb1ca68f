/*
 * Loads the TV guide from the view model's repository and writes the result into its UI state,
 * passing progress updates to applySyncProgress. The epgLoading flag set before the fetch is
 * cleared on both success and failure, together with the sync progress fields.
 */
package com.renlevel.viewModels

import android.util.Log
import com.renlevel.data.television.TelevisionRepositoryProgress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal suspend fun CoroutineScope.fetchEpg(
    viewModel: TelevisionViewModel,
    force: Boolean
): Unit = with(viewModel) {
    // Without force, a load already running or a guide already present ends the call here, so
    // repeated requests don't start further fetches.
    if (!force && (uiState.value.epgLoading || uiState.value.epg.isNotEmpty())) return
    _uiState.update { it.copy(epgLoading = true) }
    if (force || uiState.value.epg.isEmpty()) {
        // Progress starts at 0 so a progress display appears before the repository reports
        // anything.
        applySyncProgress(TelevisionRepositoryProgress(0, "Preparing TV guide...", null))
    }

    val result = runCatching {
        repository.getEpg(
            force = force,
            onProgress = ::applySyncProgress
        )
    }
    result.onSuccess { epg ->
        _uiState.update {
            it.copy(
                epg = epg,
                epgLoading = false,
                syncProgress = null,
                syncMessage = null,
                syncEtaSeconds = null
            )
        }
    }
    // A failure is only logged: any guide already in state is kept, and only the loading and sync
    // fields are reset.
    result.onFailure { error ->
        Log.e("TelevisionEpg", "epgLoadFailed", error)
        _uiState.update {
            it.copy(
                epgLoading = false,
                syncProgress = null,
                syncMessage = null,
                syncEtaSeconds = null
            )
        }
    }
}
