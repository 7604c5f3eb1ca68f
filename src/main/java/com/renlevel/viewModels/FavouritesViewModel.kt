/*
 * Holds the favourites screen in one StateFlow and keeps a separate list for each favourite type.
 * refreshSelected reads the username from prefs, fetches favourites for the type selected at
 * launch, dedupes them and writes them into that type's list only. selectType switches the type
 * and then refreshes. removeFavourite chooses one of three repository removal calls from the
 * item's keys, marks a key busy in favouriteLoadingIds while the call runs, and filters the local
 * list only when the repository reports success. The first load starts from init.
 */
package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.favourites.FavouriteItem
import com.renlevel.data.favourites.FavouriteType
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Locale

class FavouritesViewModel(
    private val repository: FavouritesRepository,
    private val appPrefs: AppPrefs
) : ViewModel() {
    /**
     * isLoading starts true because init immediately launches a refresh.
     */
    private val _uiState = MutableStateFlow(
        FavouritesUiState(
            selectedType = FavouriteType.MOVIE, isLoading = true, errorMessage = null, movies = emptyList(),
            series = emptyList(), onDemand = emptyList(), favouriteLoadingIds = emptySet(), favouriteMessage = null
        )
    )
    val uiState: StateFlow<FavouritesUiState> = _uiState.asStateFlow()

    /**
     * Resets the one-shot message so it is not shown again.
     */
    fun clearFavouriteMessage() = _uiState.update { it.copy(favouriteMessage = null) }

    init { refreshSelected() }

    fun refreshSelected() {
        viewModelScope.launch {
            val username = appPrefs.authCredentialsFlow.first()?.username.orEmpty()
            // The type is captured before the fetch, so results land in that type's list even if
            // selectType changes the selection while the request is running.
            val selected = _uiState.value.selectedType
            if (username.isBlank()) {
                // Without a username, nothing is fetched and all lists stay as they were.
                _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = "Login required")
                return@launch
            }
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            runCatching { repository.getFavourites(username, selected) }
                .onSuccess { favourites ->
                    // Keep the first item for each key, qualified by the selected type's API value.
                    val deduped = favourites.distinctBy { item ->
                        var key = item.path.trim()
                        // For on-demand items with a catchup_channel path, the trimmed path itself
                        // is the key.
                        if (selected != FavouriteType.ON_DEMAND || !key.startsWith("catchup_channel:")) {
                            val popularProgramPair =
                                if (selected == FavouriteType.ON_DEMAND) item.getPopularProgramPair() else null
                            if (popularProgramPair != null) {
                                // Two popular items whose paths differ but that resolve to the
                                // same channel and program share this key, so only the first is
                                // kept.
                                key = "${popularProgramPair.first}|${popularProgramPair.second}"
                            } else if (key.isBlank()) {
                                // A blank path falls back to itemId, then recordId. Items where
                                // all three are blank share one key and collapse to a single
                                // entry.
                                key = item.itemId.ifBlank { item.recordId }
                            }
                        }
                        "${selected.apiValue}:${key.lowercase(Locale.ROOT)}"
                    }

                    // Only the list for the captured type is replaced; the other lists keep their
                    // earlier contents.
                    _uiState.update {
                        it.copy(
                            isLoading    = false,
                            errorMessage = null,
                            movies  = if (selected == FavouriteType.MOVIE)    deduped else it.movies,
                            series  = if (selected == FavouriteType.SERIES)   deduped else it.series,
                            onDemand= if (selected == FavouriteType.ON_DEMAND) deduped else it.onDemand
                        )
                    }
                }
                .onFailure { error ->
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = error.message ?: "Failed to load favourites"
                        )
                    }
                }
        }
    }

    fun removeFavourite(item: FavouriteItem) {
        viewModelScope.launch {
            // The username is trimmed here before the blank check, unlike in refreshSelected.
            val username = appPrefs.authCredentialsFlow.first()?.username?.trim().orEmpty()
            val popularProgramPair = item.getPopularProgramPair()
            // The popular_program prefix keeps program-pair keys apart from plain record or item
            // ids in favouriteLoadingIds. This key is also the value removed from that set in both
            // result branches.
            val favouriteKey = (popularProgramPair
                ?.let { "popular_program|${it.first}|${it.second}" }
                ?: getFavouriteKey(item)).trim()

            if (username.isBlank()) {
                _uiState.update { it.copy(favouriteMessage = "Login required") }
                return@launch
            }
            if (favouriteKey.isBlank()) {
                _uiState.update { it.copy(favouriteMessage = "Favourite unavailable") }
                return@launch
            }

            // Marking the key busy lets the UI show progress for this item. Both the success and
            // failure branches remove it again.
            _uiState.update {
                it.copy(
                    favouriteLoadingIds = it.favouriteLoadingIds + favouriteKey,
                    favouriteMessage    = null
                )
            }

            // getPopularProgramPair returns null for catchup_channel paths, so at most one of the
            // two pairs is non-null and the when branches cannot both apply.
            val catchupChannelPair = item.getCatchupChannelPair()

            runCatching {
                when {
                    popularProgramPair != null ->
                        repository.removeCatchupFavourite(
                            username,
                            popularProgramPair.first,
                            popularProgramPair.second
                        )
                    catchupChannelPair != null ->
                        repository.removeCatchupChannelFavourite(
                            username,
                            getFavouriteKey(item),
                            catchupChannelPair.first,
                            catchupChannelPair.second
                        )
                    else ->
                        repository.removeFavourite(username, item.type, getFavouriteKey(item))
                }
            }.onSuccess { result ->
                _uiState.update { current ->
                    fun filterRemoved(list: List<FavouriteItem>) =
                        if (!result.success) list
                        else {
                            // Drops the removed item and every item that shares a non-blank id with
                            // it. This happens only when the repository reports success; otherwise the
                            // lists stay as they are and only the message is shown.
                            list.filterNot {
                                it == item ||
                                    (it.recordId.isNotBlank() && it.recordId == item.recordId) ||
                                    (it.itemId.isNotBlank() && it.itemId == item.itemId)
                            }
                        }
                    // Only the list matching the item's own type is filtered. The repository's
                    // message is shown whether or not it reported success.
                    current.copy(
                        movies   = if (item.type == FavouriteType.MOVIE)     filterRemoved(current.movies)   else current.movies,
                        series   = if (item.type == FavouriteType.SERIES)    filterRemoved(current.series)   else current.series,
                        onDemand = if (item.type == FavouriteType.ON_DEMAND) filterRemoved(current.onDemand) else current.onDemand,
                        favouriteLoadingIds = current.favouriteLoadingIds - favouriteKey,
                        favouriteMessage    = result.message
                    )
                }
            }.onFailure { error ->
                _uiState.update {
                    // A thrown error leaves every list untouched and shows its message, or a
                    // default message if it has none.
                    it.copy(
                        favouriteLoadingIds = it.favouriteLoadingIds - favouriteKey,
                        favouriteMessage    = error.message ?: "Favourite update failed"
                    )
                }
            }
        }
    }

    fun selectType(type: FavouriteType) {
        // Reselecting the current type returns early, so no extra fetch is started.
        if (_uiState.value.selectedType == type) return
        _uiState.update { it.copy(selectedType = type) }
        refreshSelected()
    }
}
