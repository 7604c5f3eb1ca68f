/*
 * Holds a paged, searchable actor list as a StateFlow for the UI. load and search each cancel the
 * previous loadJob, reset the state to page 1 and replace the list with a first page fetched in
 * the language read from AppPrefs. Both then set page to 2. loadNext fetches the stored page with
 * the stored query, appends only actors not yet listed, and advances page. canLoadMore sets
 * canPaginate from the API total, or from the page size when no total is given.
 */
package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.prefs.AppLanguage
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.model.ActorsData
import com.renlevel.data.remote.repository.ActorsRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ActorsListViewModel(
    private val actorsRepository: ActorsRepository,
    private val appPrefs: AppPrefs,
) : ViewModel() {
    /**
     * Items requested per call; canLoadMore also uses it as the threshold when the API reports no
     * total.
     */
    private val pageSize: Int = 30

    /**
     * Starts in a loading state because init calls load at once.
     */
    private val _uiState = MutableStateFlow(
        ActorsListUiState(
            isLoading = true,
            isLoadingMore = false,
            page = 1,
            canPaginate = true,
            query = "",
            actors = ActorsData.empty(),
            errorMessage = null,
        ),
    )
    val uiState: StateFlow<ActorsListUiState> = _uiState.asStateFlow()

    /**
     * Job of the latest load or search, cancelled when another one starts.
     */
    private var loadJob: Job? = null

    init {
        load()
    }

    /**
     * With a positive total, more remains while fewer items are held: 30 of 75 gives true, 75 of
     * 75 false. Otherwise a full page means more may follow: 30 items gives true, 12 gives false.
     */
    private fun canLoadMore(currentSize: Int, totalFromApi: Int): Boolean {
        return if (totalFromApi > 0) {
            currentSize < totalFromApi
        } else {
            currentSize >= pageSize
        }
    }

    /**
     * Reads the current language once from the preference flow and maps it to the string the
     * repository takes; ENGLISH maps to the same value as HINDI.
     */
    private suspend fun selectedActorLanguage(): String {
        return when (appPrefs.languageFlow.first()) {
            AppLanguage.HINDI -> "hindi"
            AppLanguage.TAMIL -> "tamil"
            AppLanguage.TELUGU -> "telugu"
            AppLanguage.MALAYALAM -> "malayalam"
            AppLanguage.ENGLISH -> "hindi"
        }
    }

    fun load() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Resetting before the fetch sets isLoading, which blocks loadNext, and clears any
            // search query.
            _uiState.update { it.copy(isLoading = true, page = 1, canPaginate = true, query = "", errorMessage = null) }
            // selectedActorLanguage runs inside runCatching, so a failure reading prefs also
            // reaches onFailure.
            runCatching { actorsRepository.getActors(page = 1, perPage = pageSize, language = selectedActorLanguage()) }
                .onSuccess { result ->
                    _uiState.update {
                        // Page 1 is now held, so the next page to fetch is 2; errorMessage comes
                        // from the result, so a successful call can still carry an error.
                        it.copy(
                            isLoading = false,
                            actors = result,
                            page = 2,
                            canPaginate = canLoadMore(result.items.size, result.total),
                            errorMessage = result.errorMessage,
                        )
                    }
                }
                .onFailure { error ->
                    if (error is CancellationException) throw error
                    // Cancellation is rethrown above so a superseded job writes no error; other
                    // failures keep the current list and show the message.
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = error.message ?: "Failed to load actors",
                        )
                    }
                }
        }
    }

    fun loadNext() {
        val current = _uiState.value
        // Prevents overlapping page fetches, paging during a first-page load, and paging after the
        // end.
        if (current.isLoading || current.isLoadingMore || !current.canPaginate) return

        viewModelScope.launch {
            _uiState.update { it.copy(isLoadingMore = true) }
            // "%" matches every name
            val searchTerm = if (current.query.isBlank()) "%" else "%${current.query}%"
            // Fetches with the page and query captured in current before launch, so the update
            // below can detect a later change.
            runCatching { actorsRepository.getActors(page = current.page, perPage = pageSize, language = selectedActorLanguage(), name = searchTerm) }
                .onSuccess { result ->
                    _uiState.update {
                        // A load or search that reset the list meanwhile no longer matches the captured query and page.
                        if (it.query != current.query || it.page != current.page) return@update it.copy(isLoadingMore = false)
                        // Only append actors whose id-name key is not already listed
                        val existingKeys = it.actors.items.map { actor -> "${actor.id}-${actor.name}" }.toHashSet()
                        // Keys join id and name, so an actor repeated across pages is appended
                        // once.
                        val newItems = result.items.filter { actor -> "${actor.id}-${actor.name}" !in existingKeys }
                        val merged = it.actors.items + newItems
                        val mergedData = it.actors.copy(items = merged, count = result.count, total = result.total)
                        // page advances only when the response had items; canPaginate ends when
                        // nothing new arrived, so a page of only duplicates stops paging even if
                        // total says more.
                        it.copy(
                            isLoadingMore = false,
                            actors = mergedData,
                            page = if (result.items.isNotEmpty()) it.page + 1 else it.page,
                            canPaginate = newItems.isNotEmpty() && canLoadMore(merged.size, result.total),
                            errorMessage = result.errorMessage,
                        )
                    }
                }
                .onFailure {
                    // A failed page only clears the flag; page is unchanged, so the next call
                    // retries the same page.
                    _uiState.update { it.copy(isLoadingMore = false) }
                }
        }
    }

    fun search(query: String) {
        // Trimming makes " ana " and "ana" the same query.
        val normalizedQuery = query.trim()
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, page = 1, canPaginate = true, query = normalizedQuery, errorMessage = null) }
            // A blank query becomes "%", matching every name; otherwise the term is wrapped in "%"
            // on both sides.
            val searchTerm = if (normalizedQuery.isBlank()) "%" else "%$normalizedQuery%"
            runCatching { actorsRepository.getActors(page = 1, perPage = pageSize, language = selectedActorLanguage(), name = searchTerm) }
                .onSuccess { result ->
                    _uiState.update {
                        // Replaces the list rather than appending, with the same pagination setup
                        // as load.
                        it.copy(
                            isLoading = false,
                            actors = result,
                            page = 2,
                            canPaginate = canLoadMore(result.items.size, result.total),
                            errorMessage = result.errorMessage,
                        )
                    }
                }
                .onFailure { error ->
                    if (error is CancellationException) throw error
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = error.message ?: "Failed to load actors",
                        )
                    }
                }
        }
    }
}
