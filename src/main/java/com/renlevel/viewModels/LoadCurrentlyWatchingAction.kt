/*
 * Loads the channels the user is currently watching, using television credentials read once from
 * preferences. The result either replaces the list in the UI state or is merged into it. Fetched
 * channels go through credential normalization, are recorded as known, and an EPG request is
 * issued before the state changes.
 */
package com.renlevel.viewModels

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal suspend fun TelevisionViewModel.loadCurrentlyWatching(
    showLoading: Boolean,
    merge: Boolean
) {
    val freshCredentials = appPrefs.televisionCredentialsFlow.first()
    if (freshCredentials == null) {
        _uiState.update {
            it.copy(isLoading = false, errorMessage = "Login required to load currently watching channels.")
        }
        return
    }
    // A spinner appears only when showLoading is set and the list is still empty; a refresh over
    // shown channels leaves isLoading and any old error as they are.
    if (showLoading && uiState.value.currentlyWatchingChannels.isEmpty()) {
        _uiState.update { it.copy(isLoading = true, errorMessage = null) }
    }
    runCatching {
        repository.getCurrentlyWatchingChannels(freshCredentials)
    }.onSuccess { channels ->
        val normalizedChannels = applyCredentialNormalization(channels)
        rememberKnownChannels(normalizedChannels)
        requestEpg(false)
        _uiState.update { state ->
            val mergedChannels = if (merge) {
                // The existing list is read inside the update lambda, so the merge uses the state
                // as it is when the update runs, not when the fetch started.
                mergeCurrentlyWatchingChannels(
                    existing = state.currentlyWatchingChannels,
                    incoming = normalizedChannels
                )
            } else {
                normalizedChannels
            }
            state.copy(
                isLoading = false,
                currentlyWatchingChannels = mergedChannels,
                errorMessage = if (mergedChannels.isEmpty()) {
                    "No currently watching channels found."
                } else {
                    // An empty result after merging counts as an error message even though the
                    // call succeeded.
                    null
                }
            )
        }
    }.onFailure { throwable ->
        _uiState.update { state ->
            state.copy(
                isLoading = false,
                // Keep the existing message when channels are already shown.
                errorMessage = if (state.currentlyWatchingChannels.isEmpty()) {
                    // With nothing on screen, the failure becomes the visible error, with a fixed
                    // text when the exception has no message.
                    throwable.message ?: "Unable to load currently watching channels."
                } else {
                    state.errorMessage
                }
            )
        }
    }
}
