package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.remote.repository.MoviesRepository
import com.renlevel.data.remote.repository.TmdbRatingEnricher
import com.renlevel.ui.screens.home.MovieFeedType
import com.renlevel.ui.screens.home.MovieParams
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MoviesGridViewModel(
    private val moviesRepository: MoviesRepository,
    private val tmdbRatingEnricher: TmdbRatingEnricher,
) : ViewModel() {

    private val _uiState = MutableStateFlow(MoviesGridUiState())
    val uiState: StateFlow<MoviesGridUiState> = _uiState.asStateFlow()

    /** Cache key of the last requested load; re-entry with the same key no-ops while items are present. */
    private var loadedKey: String? = null

    /** The most recently started load; cancelled when a newer load starts. */
    private var loadJob: Job? = null

    /**
     * Load (or re-load) [params] under cache key [label].
     *
     * When the trimmed label and params match the last requested load and items are already
     * present, no new request is fired. Otherwise the feed is fetched and the ratings are
     * enriched asynchronously afterwards.
     */
    fun load(label: String, params: MovieParams) {
        // Every params field is in the key, so changing any filter or sort forces a refetch.
        val key = "${label.trim()}::${params.feedType}::${params.year}::${params.language}::${params.category}::${params.title}::${params.sort}"
        // Empty items never short-circuit, so an empty or failed result is fetched again on the
        // next call.
        if (key == loadedKey && _uiState.value.items.isNotEmpty()) return
        loadedKey = key

        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Keep the current query and items only when the label is unchanged.
            _uiState.update {
                // Compares the untrimmed label only; with changed params the old items stay
                // visible until the new fetch replaces them.
                val sameKey = it.label == label
                // A new state rather than copy(), so any earlier errorMessage is cleared.
                MoviesGridUiState(
                    isLoading = true,
                    label = label,
                    params = params,
                    query = if (sameKey) it.query else "",
                    items = if (sameKey) it.items else emptyList(),
                )
            }
            runCatching {
                when (params.feedType) {
                    MovieFeedType.MOVIES -> moviesRepository.getMovies(
                        1,
                        200,
                        params.year,
                        params.language,
                        params.category,
                        params.title,
                        params.sort,
                    )
                    MovieFeedType.SERIES -> moviesRepository.getSeries(
                        1,
                        200,
                        params.year,
                        params.language,
                        params.category,
                        params.title,
                        params.sort,
                    )
                }
            }.onSuccess { result ->
                _uiState.update { it.copy(isLoading = false, items = result.data) }
                // Enrich ratings via TMDB once the list is live.
                launch {
                    val enriched = tmdbRatingEnricher.enrichMovies(result.data)
                    // The enricher returns the same list instance when it changed nothing.
                    if (enriched !== result.data && loadedKey == key)
                        _uiState.update { it.copy(items = enriched) }
                }
            }.onFailure { e ->
                if (e is CancellationException) throw e
                _uiState.update {
                    // Falls back to a fixed text when the exception carries no message; stale
                    // items are dropped.
                    it.copy(
                        isLoading = false,
                        errorMessage = e.message ?: "Failed to load movies",
                        items = emptyList(),
                    )
                }
            }
        }
    }

    /**
     * Only stores the text; the stored items are not changed here.
     */
    fun setQuery(query: String) {
        _uiState.update { it.copy(query = query) }
    }
}
