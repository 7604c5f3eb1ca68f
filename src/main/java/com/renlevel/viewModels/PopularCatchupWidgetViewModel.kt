package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.catchup.CatchupRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PopularCatchupWidgetViewModel(
    private val repository: CatchupRepository
) : ViewModel() {
    private val _uiState = MutableStateFlow(PopularCatchupWidgetUiState())
    val uiState: StateFlow<PopularCatchupWidgetUiState> = _uiState.asStateFlow()

    fun loadPrograms(channelName: String, forceRefresh: Boolean = false) {
        // Blank channel names are ignored and leave the current state untouched.
        if (channelName.isBlank()) {
            return
        }

        val currentState = _uiState.value
        val sameChannel = currentState.channelName == channelName
        val alreadyHasData = currentState.programs.isNotEmpty()

        // Skips the reload only when this channel already has programs; forceRefresh always
        // fetches.
        if (!forceRefresh && sameChannel && alreadyHasData) {
            return
        }

        viewModelScope.launch {
            // The channel is recorded and the old error cleared before fetching, so the check
            // above sees it while loading. Another channel's programs are dropped, so they are
            // never shown or kept under this channel's name.
            _uiState.update {
                it.copy(
                    isLoading = true,
                    channelName = channelName,
                    programs = if (it.channelName == channelName) it.programs else emptyList(),
                    errorMessage = null
                )
            }

            runCatching {
                repository.getPopularCatchupPrograms(channelName)
            }.onSuccess { programs ->
                _uiState.update {
                    // A late answer for a channel that is no longer current is dropped.
                    if (it.channelName != channelName) return@update it
                    it.copy(
                        isLoading = false,
                        programs = programs
                    )
                }
            }.onFailure { throwable ->
                _uiState.update {
                    if (it.channelName != channelName) return@update it
                    // On failure the previous programs of this channel stay in place; only the
                    // loading flag and message change.
                    it.copy(
                        isLoading = false,
                        errorMessage = throwable.message
                    )
                }
            }
        }
    }

    /**
     * Resets to defaults, so the next load fetches for any channel.
     */
    fun clear() {
        _uiState.update { PopularCatchupWidgetUiState() }
    }
}
