/*
 * Holds the screen state for one channel's popular catch-up programs and which of them the
 * logged-in user has marked as favourites. All state lives in a single MutableStateFlow that is
 * exposed read-only, and every change is a copy made inside update. loadPrograms fetches the
 * program list from CatchupRepository and always triggers refreshFavourites, which rebuilds the
 * favourite key set from FavouritesRepository. toggleFavourite adds or removes one program and
 * marks its key as loading while the call runs. Both sides compare keys built by buildFavouriteKey
 * from the channel name and the program title.
 */
package com.renlevel.viewModels

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.catchup.CatchupProgram
import com.renlevel.data.catchup.CatchupRepository
import com.renlevel.data.favourites.FavouriteType
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.util.ImageUrl
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PopularCatchupProgramsViewModel(
    private val repository: CatchupRepository,
    private val favouritesRepository: FavouritesRepository,
    private val appPrefs: AppPrefs
) : ViewModel() {

    /**
     * Starts with no channel, no programs and no favourites, and not loading.
     */
    private val _uiState = MutableStateFlow(PopularCatchupProgramsUiState(
        channelName = "",
        errorMessage = null,
        favouriteMessage = null,
        programs = emptyList(),
        favouriteIds = emptySet(),
        favouriteLoadingIds = emptySet(),
        isLoading = false
    ))
    val uiState: StateFlow<PopularCatchupProgramsUiState> = _uiState.asStateFlow()

    /**
     * Maps each on-demand favourite to a key. It prefers the stored channel and title. If those
     * are missing and the path carries the popular prefix, it uses itemId, or decodes the path
     * when itemId is blank. For example, the path "catchup_program:popular:News%20One|Evening"
     * gives the key "popular_program|News One|Evening".
     */
    private fun refreshFavourites() {
        viewModelScope.launch {
            val username = appPrefs.authCredentialsFlow.first()?.username?.trim().orEmpty()
            // With no usable username, the key set is emptied rather than left from a previous
            // user.
            if (username.isBlank()) {
                _uiState.update { it.copy(favouriteIds = emptySet()) }
                return@launch
            }
            // A failed fetch has no failure handler, so the previous favouriteIds stay as they
            // were.
            runCatching { favouritesRepository.getFavourites(username, FavouriteType.ON_DEMAND) }
                .onSuccess { list ->
                    val ids = list.mapNotNull { f ->
                        val group = f.catchupChannel?.trim().orEmpty()
                        val title = f.catchupTitle?.trim().orEmpty()
                        when {
                            group.isNotBlank() && title.isNotBlank() -> buildFavouriteKey(group, title)
                            f.path.startsWith(POPULAR_CATCHUP_PROGRAM_PREFIX) -> {
                                // Fall back to the channel and title encoded in the path
                                f.itemId.ifBlank {
                                    val remainder = f.path.removePrefix(POPULAR_CATCHUP_PROGRAM_PREFIX)
                                    val encodedGroup = remainder.substringBefore('|')
                                    // If the path has no '|', substringAfter returns f.title,
                                    // which is then decoded as the title.
                                    val encodedTitle = remainder.substringAfter('|', f.title)
                                    buildFavouriteKey(
                                        Uri.decode(encodedGroup),
                                        Uri.decode(encodedTitle)
                                    )
                                }
                            }
                            else -> null
                        }
                    }.toSet()
                    _uiState.update { it.copy(favouriteIds = ids) }
                }
        }
    }

    fun clearFavouriteMessage() {
        _uiState.update { it.copy(favouriteMessage = null) }
    }

    /**
     * Matches any favourite key under the current channel, so this reports whether the channel has
     * at least one favourite, not a particular program.
     */
    fun isFavourite(): Boolean {
        val currentChannel = _uiState.value.channelName.trim()
        return _uiState.value.favouriteIds.any { it.startsWith("popular_program|$currentChannel|") }
    }

    fun loadPrograms(channelName: String, forceRefresh: Boolean = false) {
        if (channelName.isBlank()) return
        val current = _uiState.value
        // A repeat call for the same channel with programs already loaded skips the fetch. An
        // empty list always refetches.
        if (!forceRefresh && current.channelName == channelName && current.programs.isNotEmpty()) {
            refreshFavourites()
            return
        }
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    isLoading = true,
                    errorMessage = null,
                    channelName = channelName,
                    // Another channel's programs are dropped, so they are never kept under this name.
                    programs = if (it.channelName == channelName) it.programs else emptyList()
                )
            }
            // On failure, programs kept for the same channel remain shown. errorMessage takes the
            // exception message, which may be null.
            runCatching { repository.getPopularCatchupPrograms(channelName) }
                .onSuccess { list ->
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            programs = list
                        )
                    }
                }
                .onFailure { e ->
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = e.message
                        )
                    }
                }
        }
        // Runs at once alongside the load coroutine, because launch returns without waiting for
        // the programs.
        refreshFavourites()
    }

    fun toggleFavourite(program: CatchupProgram) {
        viewModelScope.launch {
            val credentials = appPrefs.authCredentialsFlow.first()
            val isLoggedIn = credentials != null
            
            val currentChannel = _uiState.value.channelName
            val currentTitle = program.title
            // The key uses the channel held in state, not any field of the program, so the channel
            // must have been set by loadPrograms first.
            val favouriteKey = buildFavouriteKey(currentChannel, currentTitle)
            if (!isLoggedIn || favouriteKey.isBlank()) {
                _uiState.update { it.copy(favouriteMessage = "Login required") }
                return@launch
            }

            // The key stays in favouriteLoadingIds until one of the exits below removes it.
            _uiState.update {
                it.copy(
                    favouriteLoadingIds = it.favouriteLoadingIds + favouriteKey,
                    favouriteMessage = null
                )
            }

            // The favourite state at this moment decides whether the call removes or adds.
            val wasFavourite = _uiState.value.favouriteIds.contains(favouriteKey)
            // Credentials are read again. Credentials with a blank username are still treated as
            // logged out.
            val username = appPrefs.authCredentialsFlow.first()?.username?.trim().orEmpty()
            if (username.isBlank()) {
                _uiState.update {
                    it.copy(
                        favouriteLoadingIds = it.favouriteLoadingIds - favouriteKey,
                        favouriteMessage = "Login required"
                    )
                }
                return@launch
            }

            runCatching {
                if (wasFavourite) {
                    favouritesRepository.removeCatchupFavourite(
                        username = username,
                        categoryId = currentChannel,
                        title = currentTitle
                    )
                } else {
                    // A failed episode lookup becomes null, so the add still goes ahead using the
                    // program's own title and thumbnail. Only an episode with a non-blank playUrl
                    // counts.
                    val firstEpisode = runCatching {
                        repository.getPopularCatchupEpisodes(currentChannel, currentTitle)
                            .firstOrNull { !it.playUrl.isNullOrBlank() }
                    }.getOrNull()
                    // When no play URL is found, streamUrl encodes the channel and title behind
                    // the popular prefix, in the form refreshFavourites can decode. For example,
                    // "News One" and "Evening" give "catchup_program:popular:News%20One|Evening".
                    favouritesRepository.addCatchupFavourite(
                        username = username,
                        categoryId = currentChannel,
                        title = currentTitle,
                        displayTitle = firstEpisode?.name?.trim()?.takeIf { it.isNotBlank() } ?: program.title,
                        streamUrl = firstEpisode?.playUrl?.trim()?.takeIf { it.isNotBlank() }
                            ?: ("${POPULAR_CATCHUP_PROGRAM_PREFIX}${Uri.encode(currentChannel)}|${Uri.encode(program.title)}"),
                        imageUrl = ImageUrl.normalizeUrl(firstEpisode?.image ?: program.thumbnail)
                    )
                }
            }.onSuccess { result ->
                _uiState.update { state ->
                    state.copy(
                        favouriteIds = if (!result.success) {
                            // An unsuccessful result leaves the key set unchanged but still shows
                            // result.message.
                            state.favouriteIds
                        } else if (wasFavourite) {
                            state.favouriteIds - favouriteKey
                        } else {
                            state.favouriteIds + favouriteKey
                        },
                        favouriteLoadingIds = state.favouriteLoadingIds - favouriteKey,
                        favouriteMessage = result.message
                    )
                }
            }.onFailure { error ->
                _uiState.update { state ->
                    state.copy(
                        favouriteLoadingIds = state.favouriteLoadingIds - favouriteKey,
                        favouriteMessage = error.message ?: "Favourite update failed"
                    )
                }
            }
        }
    }

    companion object {
        const val POPULAR_CATCHUP_TYPE_PREFIX = "catchup_type:popular:"
        const val POPULAR_CATCHUP_PROGRAM_PREFIX = "catchup_program:popular:"

        /**
         * Both parts are trimmed, so " News One " and "Evening " give "popular_program|News
         * One|Evening", matching keys rebuilt from stored favourites.
         */
        fun buildFavouriteKey(groupName: String, programTitle: String): String =
            "popular_program|${groupName.trim()}|${programTitle.trim()}"
    }
}
