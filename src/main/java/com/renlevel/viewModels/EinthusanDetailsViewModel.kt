/*
 * Holds the detail screen's state for one movie and fetches its details and playback through the
 * repository. Both load and play run in viewModelScope, set a busy flag before the repository call
 * and clear it afterwards. Any exception is kept as a message in the state rather than thrown. A
 * resolved playback is sent once on playbackEvents instead of being stored in the state.
 */
package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.einthusan.EinthusanMovie
import com.renlevel.data.einthusan.EinthusanPlayback
import com.renlevel.data.einthusan.EinthusanRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EinthusanDetailsViewModel(
    private val repository: EinthusanRepository
) : ViewModel() {
    private val _uiState = MutableStateFlow(EinthusanDetailsUiState(false, null, null, false, null))
    val uiState: StateFlow<EinthusanDetailsUiState> = _uiState.asStateFlow()
    /**
     * With no replay, a playback emitted while nothing collects is dropped, and a later collector
     * never receives an earlier one.
     */
    private val _playbackEvents = MutableSharedFlow<EinthusanPlayback>()
    val playbackEvents: SharedFlow<EinthusanPlayback> = _playbackEvents.asSharedFlow()

    fun dismissPlaybackError() {
        _uiState.update { it.copy(playbackErrorMessage = null) }
    }

    fun load(movie: EinthusanMovie) {
        viewModelScope.launch {
            // Clearing details and both messages first stops a reload from showing the previous
            // movie's data or errors while the request runs.
            _uiState.update { it.copy(isLoadingDetails = true, details = null, detailsErrorMessage = null, playbackErrorMessage = null) }
            val result = runCatching { repository.getDetails(movie) }
            // On success, details is set and the error is null; on failure, the reverse, though a
            // null exception message leaves both null.
            _uiState.update { it.copy(isLoadingDetails = false, details = result.getOrNull(), detailsErrorMessage = result.exceptionOrNull()?.message) }
        }
    }

    fun play(movie: EinthusanMovie) {
        // Returns at once while a resolution is in flight, so repeated taps start no second
        // request.
        if (_uiState.value.isResolvingPlayback) return
        viewModelScope.launch {
            _uiState.update { it.copy(isResolvingPlayback = true, playbackErrorMessage = null) }
            val result = runCatching { repository.resolvePlayback(movie) }
            _uiState.update { it.copy(isResolvingPlayback = false, playbackErrorMessage = result.exceptionOrNull()?.message) }
            result.getOrNull()?.let { _playbackEvents.emit(it) }
        }
    }
}
