package com.renlevel.viewModels

import com.renlevel.data.television.TelevisionRepositoryProgress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

private suspend fun CoroutineScope.loadPremiumChannels(
    viewModel: TelevisionViewModel,
    force: Boolean,
    query: String
) = with(viewModel) {
    _uiState.update { it.copy(isLoading = true, error = null) }
    // Progress is seeded at 0 only for a forced or first load, so a reload over an existing list
    // shows no sync bar.
    if (force || uiState.value.premiumChannels.isEmpty()) {
        applySyncProgress(TelevisionRepositoryProgress(0, "Preparing premium channels...", null))
    }

    val result = runCatching {
        repository.getPremiumChannels(
            query = query,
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
                premiumFilter = query.takeIf { channels.isNotEmpty() }.orEmpty(),
                syncPercent = null,
                syncMessage = null,
                syncDetail = null,
                error = if (channels.isEmpty()) "No premium channels found." else null
            )
        }
    }
    result.onFailure { error ->
        _uiState.update { state ->
            state.copy(
                isLoading = false,
                premiumChannels = if (force) emptyList() else state.premiumChannels,
                syncPercent = null,
                syncMessage = null,
                syncDetail = null,
                error = error.message ?: "Unable to load premium channels."
            )
        }
    }
}
