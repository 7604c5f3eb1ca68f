/*
 * Loads the custom channel list for one category code from the repository and stores it in the UI
 * state. The repository reports progress through applySyncProgress while it loads. On success the
 * channels are normalized, recorded as known, and an EPG request is issued. On success or failure,
 * the sync progress fields are cleared.
 */
package com.renlevel.viewModels

import com.renlevel.data.television.TelevisionRepositoryProgress
import kotlinx.coroutines.flow.update

internal suspend fun TelevisionViewModel.loadCustom(
    forceReload: Boolean,
    categoryCode: String
) {
    // isLoading is set and the error is cleared on every call, whether or not a list is already
    // shown.
    _uiState.update { state -> state.copy(isLoading = true, errorMessage = null) }
    // The zero-progress message is shown only for a forced reload or when no custom channels are
    // held yet.
    if (forceReload || uiState.value.customChannels.isEmpty()) {
        applySyncProgress(
            TelevisionRepositoryProgress(
                0,
                "Preparing custom channels...",
                null
            )
        )
    }
    // On failure, a forced reload empties customChannels while a normal load keeps the previous
    // list; the error always shows.
    runCatching {
        repository.getPremiumChannels(
            code = categoryCode,
            forceRefresh = forceReload,
            onProgress = ::applySyncProgress
        )
    }.onSuccess { channels ->
        val normalizedChannels = applyCredentialNormalization(channels)
        rememberKnownChannels(normalizedChannels)
        requestEpg(false)
        // loadedCustomCode is cleared to an empty string when no channels come back, so an empty
        // result is not recorded as loaded for this code.
        _uiState.update { state ->
            state.copy(
                isLoading = false,
                customChannels = normalizedChannels,
                loadedCustomCode = if (normalizedChannels.isEmpty()) "" else categoryCode,
                syncProgress = null,
                syncMessage = null,
                syncEtaSeconds = null,
                errorMessage = if (normalizedChannels.isEmpty()) "No custom channels found." else null
            )
        }
    }.onFailure { throwable ->
        _uiState.update { state ->
            state.copy(
                isLoading = false,
                customChannels = if (forceReload) emptyList() else state.customChannels,
                syncProgress = null,
                syncMessage = null,
                syncEtaSeconds = null,
                errorMessage = throwable.message ?: "Unable to load custom channels."
            )
        }
    }
}
