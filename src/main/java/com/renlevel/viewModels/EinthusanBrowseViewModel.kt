/*
 * Loads Einthusan movie lists for a chosen mode and resolves a movie to playback, publishing
 * progress and errors through one StateFlow. A successful playback result goes out instead as a
 * one-time event on a separate SharedFlow. A counter shared by the load calls lets only the newest
 * load write its result.
 */
package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.einthusan.EinthusanLanguage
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

class EinthusanBrowseViewModel(
    private val repository: EinthusanRepository
) : ViewModel() {
    private val _uiState = MutableStateFlow(
        com.renlevel.viewModels.EinthusanBrowseUiState(
            isLoading = true,
            items = emptyList(),
            errorMessage = null,
            isResolvingPlayback = false,
            playbackErrorMessage = null
        )
    )
    val uiState: StateFlow<com.renlevel.viewModels.EinthusanBrowseUiState> = _uiState.asStateFlow()

    /**
     * Incremented on each load call; a launched load writes its result only if this still equals
     * the value it captured.
     */
    private var loadGeneration = 0

    private val _playbackEvents = MutableSharedFlow<EinthusanPlayback>()
    val playbackEvents: SharedFlow<EinthusanPlayback> = _playbackEvents.asSharedFlow()

    fun load(language: EinthusanLanguage, mode: String, value: String?) {
        val generation = ++loadGeneration
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null, playbackErrorMessage = null, items = emptyList()) }
            val result = runCatching {
                // Mode matching ignores case; an unknown mode yields an empty list with no error,
                // and a year value that doesn't parse is passed as 0.
                when (mode.lowercase()) {
                    "featured" -> repository.getFeatured(language, 4)
                    "recent" -> repository.getRecent(language, 4)
                    "year" -> repository.getByYear(language, value?.toIntOrNull() ?: 0, 4)
                    "letter" -> repository.getByLetter(language, value.orEmpty(), 4)
                    "search" -> repository.searchAll(value.orEmpty(), 4)
                    else -> emptyList()
                }
            }
            // Drops a stale result: if generation 1 finishes after a generation 2 load has
            // started, the newer call owns the state.
            if (generation != loadGeneration) return@launch
            _uiState.update {
                // On failure the list stays empty and the exception message, which may be null,
                // becomes the error.
                it.copy(
                    isLoading = false,
                    items = result.getOrDefault(emptyList()),
                    errorMessage = result.exceptionOrNull()?.message
                )
            }
        }
    }

    fun play(movie: EinthusanMovie) {
        viewModelScope.launch {
            _uiState.update { it.copy(isResolvingPlayback = true, playbackErrorMessage = null) }
            val result = runCatching { repository.resolvePlayback(movie) }
            _uiState.update {
                it.copy(
                    isResolvingPlayback = false,
                    playbackErrorMessage = result.exceptionOrNull()?.message
                )
            }
            // Emitted after the state update; with no replay or buffer, an event emitted while
            // nothing collects playbackEvents is lost.
            result.getOrNull()?.let { _playbackEvents.emit(it) }
        }
    }

    fun dismissPlaybackError() {
        _uiState.update { it.copy(playbackErrorMessage = null) }
    }
}
