/*
 * Loads popular catch-up channels into a StateFlow and skips repeat loads unless a refresh is
 * forced or the last load failed. loadChannels checks the current state, sets isLoading, then
 * stores either the channel list or the failure message.
 */
package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.catchup.CatchupRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PopularCatchupChannelsViewModel(
    private val repository: CatchupRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(PopularCatchupChannelsUiState(isLoading = false, channels = emptyList(), errorMessage = null))
    val uiState: StateFlow<PopularCatchupChannelsUiState> = _uiState.asStateFlow()

    fun loadChannels(forceRefresh: Boolean = false) {
        val current = _uiState.value
        // Returns while a load is in flight. A list that loaded without error is kept unless
        // forceRefresh is true.
        if (current.isLoading) return
        if (!forceRefresh && current.channels.isNotEmpty() && current.errorMessage == null) return

        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            // On failure, channels keep their previous value, so a failed forced refresh shows the
            // old list alongside errorMessage. Because errorMessage is then non-null, the next
            // unforced call tries again.
            runCatching { repository.getPopularCatchupChannels() }
                .onSuccess { channels ->
                    _uiState.update { it.copy(isLoading = false, channels = channels) }
                }
                .onFailure { throwable ->
                    _uiState.update { it.copy(isLoading = false, errorMessage = throwable.message) }
                }
        }
    }
}
