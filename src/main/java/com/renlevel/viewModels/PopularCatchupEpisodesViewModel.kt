/*
 * Holds the state of a popular-catchup episode list for one channel and program. loadEpisodes
 * fetches the episodes, then refreshWatchedState adds the signed-in user's watched keys and
 * continue-watching keys. Both write into a single StateFlow, and the refresh reads the channel
 * and program that loading stored there. A generation counter stops an older, slower load from
 * overwriting a newer one.
 */
package com.renlevel.viewModels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.catchup.CatchupRepository
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.data.watchstatus.WatchedRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PopularCatchupEpisodesViewModel(
    private val repository: CatchupRepository,
    private val appPrefs: AppPrefs,
    private val watchedRepository: WatchedRepository,
    private val continueWatchingRepository: ContinueWatchingRepository
) : ViewModel() {

    private val logTag = "PopularCatchupContinue"

    private val _uiState = MutableStateFlow(
        PopularCatchupEpisodesUiState(
            isLoading = false,
            channelName = "",
            programTitle = "",
            episodes = emptyList(),
            watchedEpisodeKeys = emptySet(),
            continueEpisodeKeys = emptySet(),
            errorMessage = null
        )
    )
    val uiState: StateFlow<PopularCatchupEpisodesUiState> = _uiState.asStateFlow()

    /**
     * Bumped by each accepted loadEpisodes call, and a result whose captured generation no longer
     * matches is dropped.
     */
    private var loadGeneration = 0

    fun loadEpisodes(channelName: String, title: String) {
        // Blank input is ignored, leaving the previous state and the generation untouched.
        if (channelName.isBlank() || title.isBlank()) return
        val generation = ++loadGeneration
        viewModelScope.launch {
            _uiState.update {
                it.copy(isLoading = true, channelName = channelName, programTitle = title, errorMessage = null)
            }
            // Failures are captured rather than thrown, and the exception message becomes the
            // error text.
            runCatching { repository.getPopularCatchupEpisodes(channelName, title) }
                .onSuccess { episodes ->
                    if (generation != loadGeneration) return@onSuccess
                    _uiState.update { it.copy(isLoading = false, episodes = episodes) }
                    // Starts a separate coroutine that reads the channel and program from the
                    // state as it stands when that coroutine runs.
                    refreshWatchedState()
                }
                .onFailure { e ->
                    if (generation != loadGeneration) return@onFailure
                    _uiState.update { it.copy(isLoading = false, errorMessage = e.message) }
                }
        }
    }

    fun refreshWatchedState() {
        viewModelScope.launch {
            val state = _uiState.value
            // Missing credentials become an empty username, which the check below treats like a
            // blank channel or title by clearing both key sets.
            val username = (appPrefs.authCredentialsFlow.first()?.username ?: "").trim()
            if (username.isBlank() || state.channelName.isBlank() || state.programTitle.isBlank()) {
                _uiState.update { it.copy(watchedEpisodeKeys = emptySet(), continueEpisodeKeys = emptySet()) }
                return@launch
            }

            // A repository error falls back to an empty set, so a failed lookup shows nothing as
            // watched instead of failing the whole refresh.
            val watched = runCatching {
                watchedRepository.getWatchedPopularCatchupEpisodeKeys(username, state.channelName, state.programTitle)
            }.getOrDefault(emptySet())

            // Episode keys of the continue-watching entries that belong to the shown program
            val continueKeys = runCatching {
                // Each matching entry adds up to two keys: one from its title and one from the
                // name parameter of its playback URL. Both are normalized, so names written in
                // different ways can still match.
                continueWatchingRepository.getWatchlist(username, null)
                    .asSequence()
                    .filter { entry ->
                        entry.channelName == state.channelName && entry.programTitle == state.programTitle
                    }
                    .flatMap { entry ->
                        sequenceOf(entry.title, getNameParameter(entry.playbackUrl))
                            .filterNotNull()
                            .map { normalizeEpisodeCode(it) }
                    }
                    .toSet()
            }.getOrDefault(emptySet())

            Log.d(
                logTag,
                "refresh channel=${state.channelName} program=${state.programTitle} watched=${watched.size} continue=${continueKeys.size}"
            )
            _uiState.update { it.copy(watchedEpisodeKeys = watched, continueEpisodeKeys = continueKeys) }
        }
    }
}
