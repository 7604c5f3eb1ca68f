/*
 * Holds the Trakt home screen's state as one immutable snapshot in a StateFlow, and each change
 * rebuilds it with copy. On creation it fetches nine movie sections at the same time, then the
 * watchlist if the repository reports authentication. The watchlist is also refetched after each
 * refresh-bus event and after a successful add or remove. Search text goes into a separate flow
 * that is debounced and de-duplicated before the repository is queried. Each operation runs in its
 * own viewModelScope coroutine, so operations can interleave. Every write goes through update, so
 * concurrent writers apply their change to the latest state instead of overwriting each other.
 */
package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.trakt.TraktRefreshBus
import com.renlevel.data.trakt.TraktRepository
import com.renlevel.data.trakt.TraktResult
import com.renlevel.ui.screens.trakt.TraktHomeUiState
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TraktHomeViewModel(
    private val repository  : TraktRepository,
    private val refreshBus  : TraktRefreshBus
) : ViewModel() {

    /**
     * Starts with isLoading true and every list empty, so the screen shows a loading state until
     * the first fetch writes results.
     */
    private val _uiState = MutableStateFlow(
        TraktHomeUiState(
            isLoading       = true,
            watchlist       = emptyList(),
            trending        = emptyList(),
            popular         = emptyList(),
            recommended     = emptyList(),
            streamingCharts = emptyList(),
            anticipated     = emptyList(),
            favorited       = emptyList(),
            watched         = emptyList(),
            libraries       = emptyList(),
            boxOffice       = emptyList(),
            searchResults   = emptyList(),
            isSearching     = false,
            isTokenExpired  = false,
            errorMessage    = null
        )
    )
    val uiState: StateFlow<TraktHomeUiState> = _uiState.asStateFlow()

    /**
     * Holds the raw search text; only the debounced collector in init reads it.
     */
    private val searchQueryFlow = MutableStateFlow("")

    init {
        loadAll()
        // Re-sync watchlist on every refresh event
        viewModelScope.launch {
            // collect does not return while the scope lives, so it needs its own launch. Each
            // event starts a new watchlist fetch without waiting for the previous one.
            refreshBus.events.collect { refreshWatchlist() }
        }
        // Debounced search
        viewModelScope.launch {
            // For example, typing "a", "al" and "ali" within 300 ms emits only "ali". If the text
            // later settles back on "ali", distinctUntilChanged drops the repeat. searchMovies
            // runs inside collect, so the next query is handled only after the current search
            // returns.
            searchQueryFlow
                .debounce(300)
                .distinctUntilChanged()
                .collect { query ->
                    if (query.isBlank()) {
                        // Blank text, including text of only spaces, clears the results without
                        // calling the repository.
                        _uiState.update { it.copy(searchResults = emptyList(), isSearching = false) }
                    } else {
                        _uiState.update { it.copy(isSearching = true) }
                        val result = repository.searchMovies(query)
                        // Any non-success result empties the list instead of keeping earlier
                        // results, and sets no error message.
                        if (result is TraktResult.Success) {
                            _uiState.update {
                                it.copy(
                                    searchResults = result.data.map { r -> r.movie },
                                    isSearching   = false
                                )
                            }
                        } else {
                            _uiState.update { it.copy(isSearching = false, searchResults = emptyList()) }
                        }
                    }
                }
        }
    }

    private fun loadAll() {
        viewModelScope.launch {
            // Clears any earlier error before fetching.
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }

            // Load all sections in parallel
            val trendingDeferred     = async { repository.getTrending() }
            val popularDeferred      = async { repository.getPopular() }
            val streamingDeferred    = async { repository.getStreamingCharts() }
            val anticipatedDeferred  = async { repository.getAnticipated() }
            val recommendedDeferred  = async { repository.getRecommended() }
            val favoritedDeferred    = async { repository.getFavorited() }
            val watchedDeferred      = async { repository.getWatched() }
            val librariesDeferred    = async { repository.getCollected() }
            val boxOfficeDeferred    = async { repository.getBoxOffice() }

            val trending    = trendingDeferred.await()
            val popular     = popularDeferred.await()
            val streaming   = streamingDeferred.await()
            val anticipated = anticipatedDeferred.await()
            val recommended = recommendedDeferred.await()
            val favorited   = favoritedDeferred.await()
            val watched     = watchedDeferred.await()
            val libraries   = librariesDeferred.await()
            val boxOffice   = boxOfficeDeferred.await()

            // A failed section keeps its current list, which at startup is the initial empty list.
            // Popular is stored as returned, while the other sections map each entry to its movie.
            // Only the trending result sets errorMessage, so failures in other sections leave it
            // null.
            _uiState.update { current ->
                current.copy(
                    isLoading       = false,
                    trending        = (trending    as? TraktResult.Success)?.data?.map { it.movie } ?: current.trending,
                    popular         = (popular     as? TraktResult.Success)?.data ?: current.popular,
                    streamingCharts = (streaming   as? TraktResult.Success)?.data?.map { it.movie } ?: current.streamingCharts,
                    anticipated     = (anticipated as? TraktResult.Success)?.data?.map { it.movie } ?: current.anticipated,
                    recommended     = (recommended as? TraktResult.Success)?.data?.map { it.movie } ?: current.recommended,
                    favorited       = (favorited   as? TraktResult.Success)?.data?.map { it.movie } ?: current.favorited,
                    watched         = (watched     as? TraktResult.Success)?.data?.map { it.movie } ?: current.watched,
                    libraries       = (libraries   as? TraktResult.Success)?.data?.map { it.movie } ?: current.libraries,
                    boxOffice       = (boxOffice   as? TraktResult.Success)?.data?.map { it.movie } ?: current.boxOffice,
                    errorMessage    = if (trending is TraktResult.Error) trending.message else null
                )
            }

            // If authenticated, load watchlist too
            if (repository.isAuthenticated) refreshWatchlist()
        }
    }

    fun refreshWatchlist() {
        viewModelScope.launch {
            // Success clears the expired-token flag. TokenExpired keeps the old watchlist,
            // NotAuthenticated empties it, and Error leaves the state unchanged.
            when (val result = repository.getWatchlist()) {
                is TraktResult.Success        -> _uiState.update { it.copy(watchlist = result.data.map { m -> m.movie }, isTokenExpired = false) }
                is TraktResult.TokenExpired   -> _uiState.update { it.copy(isTokenExpired = true) }
                is TraktResult.NotAuthenticated -> _uiState.update { it.copy(watchlist = emptyList()) }
                is TraktResult.Error          -> {}
            }
        }
    }

    fun addToWatchlist(traktId: Int, tmdbId: Int?) {
        viewModelScope.launch {
            // Success triggers a full refetch rather than a local edit of the list. Outcomes other
            // than Success and TokenExpired are dropped without any state change.
            when (repository.addToWatchlist(traktId, tmdbId)) {
                is TraktResult.Success      -> refreshWatchlist()
                is TraktResult.TokenExpired -> _uiState.update { it.copy(isTokenExpired = true) }
                else                        -> {}
            }
        }
    }

    fun removeFromWatchlist(traktId: Int, tmdbId: Int?) {
        viewModelScope.launch {
            // Handles results the same way as addToWatchlist.
            when (repository.removeFromWatchlist(traktId, tmdbId)) {
                is TraktResult.Success      -> refreshWatchlist()
                is TraktResult.TokenExpired -> _uiState.update { it.copy(isTokenExpired = true) }
                else                        -> {}
            }
        }
    }

    /**
     * Only sets the value; all debounce and search work happens in the collector started in init.
     */
    fun onSearchQueryChange(query: String) { searchQueryFlow.value = query }
}
