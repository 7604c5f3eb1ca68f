/*
 * Fetches premium channels for a code, normalises their credentials and records them as known
 * channels. It then requests the TV guide without force and stores the channels in UI state.
 * isLoading and the sync progress fields set for the fetch are cleared whichever way the fetch
 * ends.
 */
package com.renlevel.viewModels

import com.renlevel.data.television.TelevisionRepositoryProgress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal suspend fun CoroutineScope.loadPremiumChannels(
    viewModel: TelevisionViewModel,
    force: Boolean,
    query: String
) = with(viewModel) {
    // Clearing the previous error here keeps an old failure message from showing while the new
    // load runs.
    _uiState.update { it.copy(isLoading = true, errorMessage = null) }
    if (force || uiState.value.premiumChannels.isEmpty()) {
        // Progress is seeded only for a forced load or when no premium channels are shown yet.
        applySyncProgress(TelevisionRepositoryProgress(0, "Preparing premium channels...", null))
    }

    val result = runCatching {
        repository.getPremiumChannels(
            code = query,
            forceRefresh = force,
            onProgress = ::applySyncProgress
        )
    }
    result.onSuccess { fetched ->
        val channels = applyCredentialNormalization(fetched)
        rememberKnownChannels(channels)
        requestEpg(false)
        _uiState.update {
            it.copy(
                isLoading = false,
                premiumChannels = channels,
                loadedPremiumCode = query.takeIf { channels.isNotEmpty() }.orEmpty(),
                syncProgress = null,
                syncMessage = null,
                syncEtaSeconds = null,
                errorMessage = if (channels.isEmpty()) "No premium channels found." else null
            )
        }
    }
    // On failure, a forced load drops the channels it was replacing, while a normal load keeps
    // them. The message comes from the exception, or from the fallback text when the exception has
    // none.
    result.onFailure { error ->
        _uiState.update { state ->
            state.copy(
                isLoading = false,
                premiumChannels = if (force) emptyList() else state.premiumChannels,
                syncProgress = null,
                syncMessage = null,
                syncEtaSeconds = null,
                errorMessage = error.message ?: "Unable to load premium channels."
            )
        }
    }
}
