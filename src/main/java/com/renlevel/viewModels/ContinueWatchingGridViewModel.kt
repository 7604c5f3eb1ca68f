/*
 * Loads the signed-in user's continue-watching list from the repository in one call and shows it
 * through a state flow, 30 items at a time. load() reads the credentials and then fetches the
 * whole list. loadMore() only raises how many items are shown and never fetches again. refresh()
 * clears the items so that load() runs the fetch again.
 */
package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.watchlist.ContinueWatchingRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ContinueWatchingGridViewModel(
    private val repository: ContinueWatchingRepository,
    private val appPrefs: AppPrefs,
) : ViewModel() {

    private val pageSize = 30

    private val _uiState = MutableStateFlow(
        ContinueWatchingGridUiState(
            isLoading = true,
            errorMessage = null,
            allItems = emptyList(),
            displayedCount = 0,
            canLoadMore = false,
        )
    )
    val uiState: StateFlow<ContinueWatchingGridUiState> = _uiState.asStateFlow()

    fun load() {
        val current = _uiState.value
        // Items already loaded; use refresh() to reload.
        if (current.allItems.isNotEmpty()) return

        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }

            runCatching {
                val creds = appPrefs.authCredentialsFlow.first()
                val username = creds?.username.orEmpty()
                // A null or blank username skips the repository and succeeds with an empty list,
                // so the grid shows no items and no error.
                if (username.isBlank()) emptyList() else repository.getWatchlist(username)
            }
                .onSuccess { all ->
                    val firstPage = minOf(pageSize, all.size)
                    // For 75 items this sets displayedCount to 30 and canLoadMore to true; for 12
                    // items it sets 12 and false.
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            allItems = all,
                            displayedCount = firstPage,
                            canLoadMore = all.size > firstPage,
                        )
                    }
                }
                .onFailure { error ->
                    _uiState.update {
                        // A null or blank message falls back to the default text, and allItems
                        // keeps whatever it held before.
                        it.copy(
                            isLoading = false,
                            errorMessage = error.message?.ifBlank { "Failed to load watch history" }
                                ?: "Failed to load watch history",
                        )
                    }
                }
        }
    }

    fun loadMore() {
        val current = _uiState.value
        if (!current.canLoadMore) return
        // With 75 items the count goes 30, then 60, then 75, and at 75 canLoadMore becomes false.
        val newCount = minOf(current.displayedCount + pageSize, current.allItems.size)
        _uiState.update {
            it.copy(
                displayedCount = newCount,
                canLoadMore = newCount < current.allItems.size,
            )
        }
    }

    fun refresh() {
        _uiState.update {
            it.copy(allItems = emptyList(), displayedCount = 0, canLoadMore = false)
        }
        // Emptying allItems first is what gets load() past its early return; the update is
        // synchronous, so load() reads the cleared state.
        load()
    }
}
