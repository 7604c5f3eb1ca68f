/*
 * Holds the detail screen state for one Trakt movie and adds it to or removes it from the
 * watchlist through the repository. The movie and its watchlist flag come from the companion's
 * pending slot, which must be set with setPending before the view model is built. Each action
 * launches a coroutine that raises isLoading, calls the repository, and then writes the outcome or
 * an error message back into the same state flow.
 */
package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.trakt.TraktMovie
import com.renlevel.data.trakt.TraktRepository
import com.renlevel.data.trakt.TraktResult
import com.renlevel.ui.screens.trakt.TraktDetailUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TraktMovieDetailViewModel(
    private val repository: TraktRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(TraktDetailUiState(movie = null, isInWatchlist = false, isLoading = false, actionComplete = false, error = null))
    val uiState: StateFlow<TraktDetailUiState> = _uiState.asStateFlow()

    // Take over the movie handed in before this view model was created, if any
    init {
        // Reading and clearing the slot means each handoff reaches one view model only; a later
        // instance starts with movie null.
        val pendingMovie = pending
        pending = null
        if (pendingMovie != null) {
            _uiState.update { it.copy(movie = pendingMovie.first, isInWatchlist = pendingMovie.second) }
        }
    }

    fun addToWatchlist(traktId: Int) {
        // With no movie in state, the call returns and leaves the state unchanged.
        val movie = _uiState.value.movie ?: return
        viewModelScope.launch {
            // isLoading is raised before the call, and every branch below lowers it again.
            _uiState.update { it.copy(isLoading = true) }
            val tmdbId = movie.ids.tmdb
            // The Trakt id comes from the caller, while the TMDB id comes from the movie held in
            // state; results other than Success or Error get a fixed message.
            when (val result = repository.addToWatchlist(traktId, tmdbId)) {
                is TraktResult.Success -> _uiState.update { it.copy(isInWatchlist = true, isLoading = false, actionComplete = true) }
                is TraktResult.Error -> _uiState.update { it.copy(isLoading = false, error = result.message) }
                else -> _uiState.update { it.copy(isLoading = false, error = "Unable to update watchlist") }
            }
        }
    }

    fun removeFromWatchlist(traktId: Int) {
        val movie = _uiState.value.movie ?: return
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            val tmdbId = movie.ids.tmdb
            when (val result = repository.removeFromWatchlist(traktId, tmdbId)) {
                is TraktResult.Success -> _uiState.update { it.copy(isInWatchlist = false, isLoading = false, actionComplete = true) }
                is TraktResult.Error -> _uiState.update { it.copy(isLoading = false, error = result.message) }
                else -> _uiState.update { it.copy(isLoading = false, error = "Unable to update watchlist") }
            }
        }
    }

    companion object {
        /**
         * The slot is static, so each setPending call overwrites any pair not yet taken by an init
         * block.
         */
        @Volatile private var pending: Pair<TraktMovie, Boolean>? = null
        fun setPending(movie: TraktMovie, inWatchlist: Boolean) { pending = movie to inWatchlist }
    }
}
