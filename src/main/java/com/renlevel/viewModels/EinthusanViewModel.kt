/*
 * Drives a movie browsing screen by holding one immutable EinthusanUiState in a StateFlow and
 * filling its five rows (recent, featured, year, letter, search) from EinthusanRepository. Each
 * row has its own coroutine job, and that job is cancelled before a new fetch starts, so only the
 * latest request writes its row. Letter, year and search changes first pass through a short
 * debounce job. retry runs once at construction and again on every language change, reloading
 * recent, featured, year and letter at once but not search. play resolves a movie and hands the
 * result out once through playbackEvents.
 */
package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.einthusan.EinthusanLanguage
import com.renlevel.data.einthusan.EinthusanMovie
import com.renlevel.data.einthusan.EinthusanPlayback
import com.renlevel.data.einthusan.EinthusanRepository
import com.renlevel.ui.screens.einthusan.EinthusanRowUiState
import com.renlevel.ui.screens.einthusan.EinthusanUiState
import java.util.Calendar
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EinthusanViewModel(private val repository: EinthusanRepository) : ViewModel() {
    /**
     * The initial state marks the four browse rows as loading (built with true), because init
     * starts their fetches straight away. The search row starts in its default state since the
     * query is empty. The year defaults to the device's current calendar year at construction.
     */
    private val _uiState = MutableStateFlow(
        EinthusanUiState(
            isResolvingPlayback = false,
            selectedLanguage = EinthusanLanguage.Hindi,
            selectedLetter = "#",
            selectedYear = Calendar.getInstance().get(Calendar.YEAR),
            searchQuery = "",
            focusedKey = null,
            searchResults = EinthusanRowUiState(),
            recent = EinthusanRowUiState(true),
            featured = EinthusanRowUiState(true),
            yearResults = EinthusanRowUiState(true),
            letterResults = EinthusanRowUiState(true),
            playbackError = null,
        )
    )
    val uiState: StateFlow<EinthusanUiState> = _uiState.asStateFlow()

    /**
     * With no replay or buffer, emit suspends until current collectors take the value, and a
     * playback emitted while nothing collects is not kept for later.
     */
    private val _playbackEvents = MutableSharedFlow<EinthusanPlayback>()
    val playbackEvents: SharedFlow<EinthusanPlayback> = _playbackEvents.asSharedFlow()

    /**
     * Handles to the running fetch of each row, kept so a newer request can cancel the older one
     * before it overwrites the row with stale data.
     */
    private var recentJob: Job? = null
    private var featuredJob: Job? = null
    private var letterJob: Job? = null
    private var searchJob: Job? = null
    private var yearJob: Job? = null
    /**
     * Pending debounce coroutines; cancelling one before it wakes means rapid changes cause only
     * one fetch.
     */
    private var deferredSearchReloadJob: Job? = null
    private var deferredLetterReloadJob: Job? = null
    private var deferredYearReloadJob: Job? = null
    /**
     * Bumped on every real query change. A search request captures the value at launch and may
     * only publish if it still matches when the response arrives.
     */
    private var searchVersion: Int = 0

    init {
        retry()
    }

    /**
     * A new language affects every browse row, so all of them are refetched through retry. Any
     * leftover playback error is cleared at the same time.
     */
    fun selectLanguage(language: EinthusanLanguage) {
        if (_uiState.value.selectedLanguage == language) return
        _uiState.update { it.copy(selectedLanguage = language, playbackError = null) }
        retry()
    }

    /**
     * The row is marked loading at once, but the fetch only starts after the letter has been
     * stable for 90 ms.
     */
    fun selectLetter(letter: String) {
        if (_uiState.value.selectedLetter == letter) return
        _uiState.update { it.copy(selectedLetter = letter) }
        reloadLetter(immediate = false)
    }

    fun selectYear(year: Int) {
        if (_uiState.value.selectedYear == year) return
        _uiState.update { it.copy(selectedYear = year) }
        reloadYear(immediate = false)
    }

    /**
     * The equality check is on the raw text while loading uses the normalized form. For example,
     * "abc" then "abc " counts as a change and refetches the same query "abc". "  ab " normalizes
     * to "", so the search row is reset to its default and no request is sent.
     */
    fun setSearchQuery(query: String) {
        if (_uiState.value.searchQuery == query) return
        val normalizedQuery = normalizeQuery(query)
        searchVersion += 1
        // Both the pending debounce and any in-flight search are cancelled before the state
        // changes, so neither can publish results for the previous text.
        deferredSearchReloadJob?.cancel()
        searchJob?.cancel()
        if (normalizedQuery.isBlank()) {
            _uiState.update {
                it.copy(
                    searchQuery = query,
                    searchResults = EinthusanRowUiState(),
                )
            }
            return
        }
        _uiState.update {
            it.copy(
                searchQuery = query,
                searchResults = it.searchResults.copy(true, emptyList(), null),
            )
        }
        reloadSearchIfActive(immediate = false)
    }

    fun recordFocusedMovie(movieKey: String) {
        if (_uiState.value.focusedKey == movieKey) return
        _uiState.update { it.copy(focusedKey = movieKey) }
    }

    fun dismissPlaybackError() {
        _uiState.update { it.copy(playbackError = null) }
    }

    /**
     * Each call launches its own coroutine without cancelling earlier ones. isResolvingPlayback is
     * reset to false on both success and failure. On failure playbackError takes the throwable's
     * message, which may be null.
     */
    fun play(movie: EinthusanMovie) {
        viewModelScope.launch {
            _uiState.update { it.copy(isResolvingPlayback = true, playbackError = null) }
            runCatching {
                repository.resolvePlayback(movie)
            }.onSuccess { playback ->
                _uiState.update { it.copy(isResolvingPlayback = false, playbackError = null) }
                _playbackEvents.emit(playback)
            }.onFailure { throwable ->
                _uiState.update {
                    it.copy(
                        isResolvingPlayback = false,
                        playbackError = throwable.message,
                    )
                }
            }
        }
    }

    /**
     * The debounce jobs are cancelled here so a pending delayed load cannot fire after, and
     * duplicate, the immediate reload. The search row is left untouched.
     */
    fun retry() {
        deferredYearReloadJob?.cancel()
        deferredLetterReloadJob?.cancel()
        reloadRecent()
        reloadFeatured()
        reloadYear(immediate = true)
        reloadLetter(immediate = true)
    }

    private fun reloadRecent() {
        recentJob?.cancel()
        recentJob = viewModelScope.launch {
            // The language is read inside the coroutine, so it reflects the state when the job
            // actually starts, not when reloadRecent was called.
            val language = _uiState.value.selectedLanguage
            _uiState.update { it.copy(recent = it.recent.copy(true, emptyList(), null)) }
            try {
                val items = repository.getRecent(language = language, maxPages = 1)
                _uiState.update {
                    it.copy(
                        recent = EinthusanRowUiState(false, items, null),
                        focusedKey = normalizeFocusedKey(it.focusedKey, items, "recent"),
                    )
                }
            } catch (e: CancellationException) {
                throw e
            } catch (throwable: Throwable) {
                _uiState.update { it.copy(recent = EinthusanRowUiState(false, emptyList(), throwable.message)) }
            }
        }
    }

    private fun reloadFeatured() {
        featuredJob?.cancel()
        featuredJob = viewModelScope.launch {
            val language = _uiState.value.selectedLanguage
            _uiState.update { it.copy(featured = it.featured.copy(true, emptyList(), null)) }
            try {
                val items = repository.getFeatured(language = language, maxPages = 1)
                _uiState.update {
                    it.copy(
                        featured = EinthusanRowUiState(false, items, null),
                        focusedKey = normalizeFocusedKey(it.focusedKey, items, "featured"),
                    )
                }
            } catch (e: CancellationException) {
                throw e
            } catch (throwable: Throwable) {
                _uiState.update { it.copy(featured = EinthusanRowUiState(false, emptyList(), throwable.message)) }
            }
        }
    }

    /**
     * immediate = true skips both the debounce and the early loading mark, since loadLetterResults
     * sets that mark itself.
     */
    private fun reloadLetter(immediate: Boolean) {
        deferredLetterReloadJob?.cancel()
        if (!immediate) {
            _uiState.update { it.copy(letterResults = it.letterResults.copy(true, emptyList(), null)) }
            deferredLetterReloadJob = viewModelScope.launch {
                delay(LETTER_RELOAD_DEBOUNCE_MS)
                loadLetterResults()
            }
            return
        }
        loadLetterResults()
    }

    private fun reloadSearchIfActive(immediate: Boolean) {
        // The query is re-read from state and normalized, so a blank or too-short query never
        // reaches the repository.
        val query = normalizeQuery(_uiState.value.searchQuery)
        if (query.isBlank()) return
        deferredSearchReloadJob?.cancel()
        // The version is captured before the delay, so a query change during the debounce makes
        // this request's result stale.
        val requestVersion = searchVersion
        if (!immediate) {
            deferredSearchReloadJob = viewModelScope.launch {
                delay(SEARCH_DEBOUNCE_MS)
                loadSearchResults(query = query, requestVersion = requestVersion)
            }
            return
        }
        loadSearchResults(query = query, requestVersion = requestVersion)
    }

    private fun reloadYear(immediate: Boolean) {
        deferredYearReloadJob?.cancel()
        if (!immediate) {
            _uiState.update { it.copy(yearResults = it.yearResults.copy(true, emptyList(), null)) }
            deferredYearReloadJob = viewModelScope.launch {
                delay(YEAR_RELOAD_DEBOUNCE_MS)
                loadYearResults()
            }
            return
        }
        loadYearResults()
    }

    private fun loadLetterResults() {
        letterJob?.cancel()
        letterJob = viewModelScope.launch {
            // The snapshot pins language and letter for this request. A change made while it runs
            // cancels this job through the next loadLetterResults.
            val snapshot = _uiState.value
            _uiState.update { it.copy(letterResults = it.letterResults.copy(true, emptyList(), null)) }
            try {
                val items = repository.getByLetter(
                    language = snapshot.selectedLanguage,
                    letter = snapshot.selectedLetter,
                    maxPages = 1,
                )
                _uiState.update {
                    it.copy(
                        letterResults = EinthusanRowUiState(false, items, null),
                        focusedKey = normalizeFocusedKey(it.focusedKey, items, "letter"),
                    )
                }
            } catch (e: CancellationException) {
                throw e
            } catch (throwable: Throwable) {
                _uiState.update { it.copy(letterResults = EinthusanRowUiState(false, emptyList(), throwable.message)) }
            }
        }
    }

    private fun loadSearchResults(
        query: String,
        requestVersion: Int,
    ) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            _uiState.update { it.copy(searchResults = it.searchResults.copy(true, emptyList(), null)) }
            try {
                val items = repository.searchAll(query = query, maxPages = 1)
                // Results of an outdated query are dropped.
                if (requestVersion == searchVersion && normalizeQuery(_uiState.value.searchQuery) == query) {
                    _uiState.update {
                        it.copy(
                            searchResults = EinthusanRowUiState(false, items, null),
                            focusedKey = normalizeFocusedKey(it.focusedKey, items, "search"),
                        )
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (throwable: Throwable) {
                // A stale failure is dropped the same way, so an old error cannot replace newer
                // results.
                if (requestVersion == searchVersion && normalizeQuery(_uiState.value.searchQuery) == query) {
                    _uiState.update {
                        it.copy(searchResults = EinthusanRowUiState(false, emptyList(), throwable.message))
                    }
                }
            }
        }
    }

    private fun loadYearResults() {
        yearJob?.cancel()
        yearJob = viewModelScope.launch {
            val snapshot = _uiState.value
            _uiState.update { it.copy(yearResults = it.yearResults.copy(true, emptyList(), null)) }
            try {
                val items = repository.getByYear(
                    language = snapshot.selectedLanguage,
                    year = snapshot.selectedYear,
                    maxPages = 1,
                )
                _uiState.update {
                    it.copy(
                        yearResults = EinthusanRowUiState(false, items, null),
                        focusedKey = normalizeFocusedKey(it.focusedKey, items, "year"),
                    )
                }
            } catch (e: CancellationException) {
                throw e
            } catch (throwable: Throwable) {
                _uiState.update { it.copy(yearResults = EinthusanRowUiState(false, emptyList(), throwable.message)) }
            }
        }
    }

    /**
     * Keeps the current focus only if some fetched item produces the same key under this row's
     * prefix; otherwise returns null. For example, focus "year-x-7" survives a year reload
     * containing a movie with slug x and id 7. Any letter reload clears that focus, because its
     * keys start with "letter".
     */
    private fun normalizeFocusedKey(
        currentKey: String?,
        items: List<EinthusanMovie>,
        prefix: String,
    ): String? = currentKey?.takeIf { focusedKey ->
        items.any { buildFocusKey(prefix, it) == focusedKey }
    }

    companion object {
        private const val SEARCH_DEBOUNCE_MS = 120L
        private const val LETTER_RELOAD_DEBOUNCE_MS = 90L
        private const val YEAR_RELOAD_DEBOUNCE_MS = 90L
        private const val MIN_SEARCH_QUERY_LENGTH = 3

        /**
         * Joins prefix, language slug and movie id with hyphens. normalizeFocusedKey compares
         * against this exact format, so the prefixes it passes must match the ones used where keys
         * are recorded.
         */
        fun buildFocusKey(
            prefix: String,
            movie: EinthusanMovie,
        ): String = "$prefix-${movie.languageSlug}-${movie.movieId}"

        /**
         * Queries are trimmed, and anything shorter than MIN_SEARCH_QUERY_LENGTH (3) becomes "".
         * For example, " ab" gives "" and " abc " gives "abc".
         */
        fun normalizeQuery(raw: String): String {
            val trimmed = raw.trim()
            return if (trimmed.length >= MIN_SEARCH_QUERY_LENGTH) trimmed else ""
        }
    }
}
