/*
 * Loads a paged, filterable series list from MoviesRepository and publishes it as a SeriesUiState
 * flow. Category and query changes go through setCategory, setQuery or ensureCategoryLoaded. These
 * either restore a matching snapshot from a companion-object cache or reset the list and call
 * loadInitial; loadNextPage then appends further pages. Every fetch records queryVersion before
 * launching and drops its result if a filter changed in the meantime. Successful loads write the
 * cache, which outlives individual ViewModel instances. A content-update event clears that cache
 * and forces a fresh first page.
 */
package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.notifications.ContentUpdateSync
import com.renlevel.data.remote.repository.MoviesRepository
import com.renlevel.data.remote.repository.TmdbRatingEnricher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SeriesViewModel(
    private val moviesRepository: MoviesRepository,
    private val tmdbRatingEnricher: TmdbRatingEnricher
) : ViewModel() {

    /**
     * Starts empty on page 1 with hasMore true; init may overwrite it with the cached snapshot.
     */
    private val _uiState = MutableStateFlow(
        SeriesUiState(
            items = emptyList(),
            page = 1,
            query = "",
            totalCount = 0,
            isLoading = false,
            isLoadingMore = false,
            hasMore = true,
            errorMessage = null
        )
    )
    val uiState: StateFlow<SeriesUiState> = _uiState

    /**
     * The filters actually sent to the repository; state.query only mirrors currentQuery after a
     * load or a cache restore.
     */
    private var currentCategory: Int? = null
    private var currentQuery: String = ""
    // Bumped on every category or query change so stale responses can be ignored.
    private var queryVersion: Int = 0
    /**
     * Category|query key of the last successful first-page load, so loadInitial can skip an
     * identical repeat.
     */
    private var lastExecutedInitialRequestKey: String? = null

    init {
        // Restores the last persisted list and its filters so a new instance shows data without
        // refetching.
        cachedState?.let {
            _uiState.value = it
            currentCategory = cachedCategory
            currentQuery = cachedQuery
        }

        viewModelScope.launch {
            ContentUpdateSync.events.collect { payload ->
                ContentUpdateSync.acknowledgeContentUpdate(payload.eventId)
                // Both the dedupe key and the cache are cleared first, otherwise loadInitial would
                // skip the request or a filter change could restore the outdated snapshot.
                lastExecutedInitialRequestKey = null
                cachedState = null
                loadInitial()
            }
        }
    }

    /**
     * Queries shorter than three characters count as no filter. For example, "ab" gives "" and
     * "abc" is kept. setQuery trims the input before calling this.
     */
    private fun normalizeAppliedQuery(raw: String): String {
        if (raw.isBlank()) return ""
        return if (raw.length >= 3) raw else ""
    }

    fun ensureCategoryLoaded(categoryId: String?) {
        val desired = categoryId?.toIntOrNull()
        val current = _uiState.value
        // Switching to a category whose cached snapshot matches the current query restores it
        // without a network call. The version bump discards any in-flight response for the
        // previous category.
        if (desired != currentCategory && cachedCategory == desired && cachedQuery == currentQuery) {
            val cached = cachedState
            if (cached != null && cached.items.isNotEmpty()) {
                currentCategory = desired
                queryVersion += 1
                _uiState.value = cached.copy(isLoading = false, isLoadingMore = false, errorMessage = null)
                return
            }
        }
        if (desired != currentCategory) {
            setCategory(categoryId)
            return
        }
        // Same category: only fetch when nothing is shown and no load is running.
        if (current.items.isEmpty() && !current.isLoading) {
            loadInitial()
        }
    }

    fun loadInitial() {
        // Example: no category and an empty query give "-1|", category 5 with "star" gives
        // "5|star".
        val requestKey = "${currentCategory ?: -1}|$currentQuery"
        val current = _uiState.value
        if (
            lastExecutedInitialRequestKey == requestKey &&
            current.items.isNotEmpty() &&
            !current.isLoading &&
            current.errorMessage == null
        ) return
        val requestVersion = queryVersion
        _uiState.update { it.copy(isLoading = true, errorMessage = null, page = 1) }
        viewModelScope.launch {
            try {
                val response = moviesRepository.getSeries(page = 1, perPage = _uiState.value.perPage, category = currentCategory, title = currentQuery.ifBlank { null })
                // A newer filter change superseded this request; its result must not overwrite the
                // state.
                if (requestVersion != queryVersion) return@launch
                val meta = response.pagination
                val list = response.data.distinctBy { it.id }
                // With perPage 40 and a count of 95, the first page gives 40 < 95, so hasMore is
                // true.
                val hasMore = list.size < meta.count
                lastExecutedInitialRequestKey = requestKey
                _uiState.update { it.copy(items = list, page = 1, totalCount = meta.count, isLoading = false, hasMore = hasMore, query = currentQuery) }
                persistCache()
                enrichSeriesWithTmdbRatings()
            } catch (exception: Exception) {
                if (requestVersion != queryVersion) return@launch
                // Forgets the key so a retry with the same filters is not skipped by the guard
                // above.
                if (lastExecutedInitialRequestKey == requestKey) lastExecutedInitialRequestKey = null
                _uiState.update { it.copy(isLoading = false, errorMessage = exception.message ?: "Failed to load series") }
            }
        }
    }

    fun loadNextPage() {
        val snapshot = _uiState.value
        // Only one page load at a time, and never during an initial load or after the last page.
        if (snapshot.isLoadingMore || snapshot.isLoading || !snapshot.hasMore) return
        val requestVersion = queryVersion
        _uiState.update { it.copy(isLoadingMore = true) }
        viewModelScope.launch {
            val nextPage = snapshot.page + 1
            try {
                val response = moviesRepository.getSeries(page = nextPage, perPage = snapshot.perPage, category = currentCategory, title = currentQuery.ifBlank { null })
                if (requestVersion != queryVersion) return@launch
                val meta = response.pagination
                // Merges onto the snapshot taken before launch and drops repeated ids. For
                // example, pages 1–3 of 95 give 40, 80, then 95 items, and hasMore turns false at
                // 95.
                val merged = (snapshot.items + response.data).distinctBy { it.id }
                val hasMore = merged.size < meta.count
                _uiState.update { it.copy(items = merged, page = nextPage, totalCount = meta.count, isLoadingMore = false, hasMore = hasMore, query = currentQuery) }
                persistCache()
                enrichSeriesWithTmdbRatings()
            } catch (exception: Exception) {
                if (requestVersion != queryVersion) return@launch
                // Keeps the items already loaded and only reports the error.
                _uiState.update { it.copy(isLoadingMore = false, errorMessage = exception.message ?: "Failed to load more series") }
            }
        }
    }

    fun setCategory(categoryId: String?) {
        // A null or non-numeric id becomes null, meaning no category filter.
        val normalized = categoryId?.toIntOrNull()
        if (normalized == currentCategory) return
        currentCategory = normalized
        queryVersion += 1
        if (cachedCategory == normalized && cachedQuery == currentQuery) {
            val cached = cachedState
            if (cached != null && cached.items.isNotEmpty()) {
                _uiState.value = cached.copy(query = currentQuery, isLoading = false, isLoadingMore = false, errorMessage = null)
                return
            }
        }
        // Clears the old list so items from the previous category are never shown under the new
        // filter.
        _uiState.update { it.copy(items = emptyList(), page = 1, totalCount = 0, isLoading = false, isLoadingMore = false, hasMore = true, errorMessage = null, query = currentQuery) }
        loadInitial()
    }

    fun setQuery(query: String?) {
        // Null, blank and too-short input all normalize to "", so they compare equal to an
        // unfiltered query.
        val normalized = normalizeAppliedQuery(query?.trim().orEmpty())
        if (normalized == currentQuery) return
        currentQuery = normalized
        queryVersion += 1
        if (cachedCategory == currentCategory && cachedQuery == normalized) {
            val cached = cachedState
            if (cached != null && cached.items.isNotEmpty()) {
                _uiState.value = cached.copy(query = normalized, isLoading = false, isLoadingMore = false, errorMessage = null)
                return
            }
        }
        _uiState.update { it.copy(items = emptyList(), page = 1, totalCount = 0, isLoading = false, isLoadingMore = false, hasMore = true, errorMessage = null, query = normalized) }
        loadInitial()
    }

    private fun persistCache() {
        cachedCategory = currentCategory
        cachedQuery = currentQuery
        // copy() gives a separate state object; the items list itself is shared.
        cachedState = _uiState.value.copy()
    }

    private fun enrichSeriesWithTmdbRatings() {}

    /**
     * Shared by all instances of this ViewModel, so a cached list survives the ViewModel being
     * recreated within the same process.
     */
    private companion object {
        private var cachedCategory: Int? = null
        private var cachedQuery: String = ""
        private var cachedState: SeriesUiState? = null
    }
}
