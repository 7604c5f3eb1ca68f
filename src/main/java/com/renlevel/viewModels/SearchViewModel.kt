/*
 * Holds the search screen's state in a StateFlow and fetches movie, series, actor or actress
 * results from the remote repositories according to the selected kind and filters. Filter setters
 * write the new value and then call search(); setQuery and setFocusToken only write state.
 * search() skips a repeat of the last request, cancels the running job, then launches a coroutine
 * that dispatches on the kind and maps DTOs into SearchResultItem. For movie searches with a
 * query, Trakt matches are fetched after the main results and kept in a separate list. _uiState,
 * lastExecutedRequestKey and searchJob are shared by all these calls.
 */
package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.model.ActorDto
import com.renlevel.data.model.MovieDto
import com.renlevel.data.remote.repository.ActorsRepository
import com.renlevel.data.remote.repository.MoviesRepository
import com.renlevel.data.trakt.TraktRepository
import com.renlevel.data.trakt.TraktResult
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A non-blank query shorter than this clears the results without calling any repository, while a
 * blank query still searches using the filters alone.
 */
private const val MIN_QUERY_LENGTH = 3

/**
 * When traktRepository is null, the Trakt step is skipped and traktResults is cleared after each
 * successful search.
 */
class SearchViewModel(
    private val moviesRepository: MoviesRepository,
    private val actorsRepository: ActorsRepository,
    private val traktRepository: TraktRepository? = null
) : ViewModel() {

    companion object {
        /**
         * Each id is sent as the genre filter to getMovies and getSeries, and it also turns
         * category id strings back into names through GENRE_NAME_BY_ID.
         */
        val GENRES: List<SearchOption> = listOf(
            SearchOption("Action", 34),
            SearchOption("Adventure", 62),
            SearchOption("Animation", 63),
            SearchOption("Bluray", 72),
            SearchOption("Bollywood", 54),
            SearchOption("Comedy", 35),
            SearchOption("Comedy Selection", 76),
            SearchOption("Concerts and Stage Programs", 80),
            SearchOption("Cricket", 78),
            SearchOption("Crime", 64),
            SearchOption("Digital Isai Thendral", 73),
            SearchOption("Documentry", 36),
            SearchOption("Drama", 37),
            SearchOption("Family", 38),
            SearchOption("Fantasy", 65),
            SearchOption("Horror", 39),
            SearchOption("Kollywood", 55),
            SearchOption("Live Streaming Channels", 81),
            SearchOption("Mollywood", 77),
            SearchOption("Musical", 40),
            SearchOption("Mystery", 66),
            SearchOption("Romance", 42),
            SearchOption("Sci-Fi", 41),
            SearchOption("Short", 68),
            SearchOption("Tamil Radio Station", 82),
            SearchOption("Tamil Serials", 67),
            SearchOption("Thriller", 69),
            SearchOption("Tollywood", 56),
            SearchOption("TV Programs", 83),
            SearchOption("Tv Shows", 79),
            SearchOption("War", 70),
            SearchOption("Western", 71)
        )

        /**
         * The map is keyed by the id as a string because MovieDto categories are strings, so "35"
         * maps to "Comedy".
         */
        private val GENRE_NAME_BY_ID: Map<String, String> = GENRES.associate { it.id.toString() to it.name }

        /**
         * The ids are sent as the language filter; toActorLanguageParam maps only 54, 55, 56 and
         * 77 to names, so choosing 122 makes actor search fall back to "hindi".
         */
        val LANGS: List<SearchOption> = listOf(
            SearchOption("English Movies", 122),
            SearchOption("Hindi Movies", 54),
            SearchOption("Tamil Movies", 55),
            SearchOption("Telugu Movies", 56),
            SearchOption("Malayalam Movies", 77)
        )
    }

    /**
     * The year list runs from the current year down to 1990 inclusive, so it holds (current year −
     * 1989) entries.
     */
    private val _uiState = MutableStateFlow(
        SearchUiState(
            isLoading = false,
            errorMessage = null,
            query = "",
            selectedKind = SearchKind.Movies,
            years = (Calendar.getInstance().get(Calendar.YEAR) downTo 1990).toList(),
            selectedYear = null,
            genres = GENRES,
            selectedGenre = null,
            languages = LANGS,
            selectedLanguage = null,
            results = emptyList(),
            traktResults = emptyList(),
            focusToken = "QUERY"
        )
    )

    val uiState: StateFlow<SearchUiState> = _uiState.asStateFlow()

    /**
     * Holds the key of the last request that succeeded or was rejected as too short. search()
     * compares against it to skip repeats, and a failure clears it.
     */
    private var lastExecutedRequestKey: String? = null

    /**
     * Each new search cancels this job before starting another, so a slower older request cannot
     * overwrite newer results.
     */
    private var searchJob: Job? = null

    /**
     * Joins the kind, the lowercased query, the year, the genre id and the language id with "|",
     * with empty parts for nulls. For example, Movies, "Lion", 2020, no genre and language 55 give
     * "Movies|lion|2020||55", so queries that differ only in case count as the same request.
     */
    private fun buildRequestKey(state: SearchUiState, trimmedQuery: String): String {
        return listOf(
            state.selectedKind.name,
            trimmedQuery.lowercase(),
            state.selectedYear?.toString().orEmpty(),
            state.selectedGenre?.id?.toString().orEmpty(),
            state.selectedLanguage?.id?.toString().orEmpty()
        ).joinToString("|")
    }

    /**
     * Blank input gives null and a known id gives its genre name. An unknown all-digit id gives
     * null and is dropped, while any other text is kept as-is: "35" → "Comedy", "99" → null,
     * "Drama" → "Drama".
     */
    private fun toGenreLabel(raw: String): String? {
        val value = raw.trim()
        if (value.isBlank()) return null

        val mapped = GENRE_NAME_BY_ID[value]
        if (mapped != null) return mapped

        return if (value.all { it.isDigit() }) null else value
    }

    /**
     * Labels are deduplicated and keep their first-seen order. If no category survives, the
     * selected genre's name is used instead, and with no selection the list is empty, so the
     * joined genre becomes "".
     */
    private fun resolveGenreLabels(categories: List<String>, selectedGenre: SearchOption?): List<String> {
        val labels = categories.asSequence()
            .mapNotNull { toGenreLabel(it) }
            .distinct()
            .toList()
        if (labels.isNotEmpty()) return labels

        val selectedLabel = selectedGenre?.name?.takeIf { it.isNotBlank() }
        return listOfNotNull(selectedLabel)
    }

    /**
     * Switching kind clears the query and then searches with only the filters. For Actor and
     * Actress, an existing language is kept, or else the option with id 54 is filled in; the other
     * kinds keep whatever is selected.
     */
    fun setKind(kind: SearchKind) {
        val current = _uiState.value
        if (current.selectedKind == kind) return
        _uiState.update {
            it.copy(
                selectedKind = kind,
                query = "",
                selectedLanguage = if (kind == SearchKind.Actor || kind == SearchKind.Actress)
                    it.selectedLanguage ?: LANGS.firstOrNull { lang -> lang.id == 54 } // Default to Hindi if searching for actors/actresses
                else it.selectedLanguage
            )
        }
        search()
    }

    /**
     * Returns early when the token is unchanged, so no state update is made.
     */
    fun setFocusToken(token: String) {
        if (_uiState.value.focusToken == token) return
        _uiState.update { it.copy(focusToken = token) }
    }

    /**
     * Typing does not search by itself; the caller must call search() to run the query.
     */
    fun setQuery(value: String) {
        _uiState.update { it.copy(query = value) }
    }

    fun setYear(year: Int?) {
        _uiState.update { it.copy(selectedYear = year) }
        search()
    }

    fun setGenre(option: SearchOption?) {
        _uiState.update { it.copy(selectedGenre = option) }
        search()
    }

    fun setLanguage(option: SearchOption?) {
        _uiState.update { it.copy(selectedLanguage = option) }
        search()
    }

    /**
     * Runs a search for the current state snapshot, unless it would repeat the last request.
     */
    fun search() {
        val state = _uiState.value
        val trimmedQuery = state.query.trim()
        val requestKey = buildRequestKey(state, trimmedQuery)
        // A repeat is skipped only when its results are already on screen. A request with empty
        // results, a pending load or an error always runs again.
        if (lastExecutedRequestKey == requestKey &&
            !state.isLoading &&
            state.errorMessage == null &&
            state.results.isNotEmpty()
        ) {
            return
        }

        searchJob?.cancel()

        // For example, "ab" has length 2, below 3, so the list is cleared and no request is made.
        if (trimmedQuery.isNotBlank() && trimmedQuery.length < MIN_QUERY_LENGTH) {
            lastExecutedRequestKey = requestKey
            _uiState.update {
                it.copy(
                    isLoading = false,
                    errorMessage = null,
                    results = emptyList()
                )
            }
            return
        }

        // The state is read before launch, so later edits do not change this request. Each call
        // starts its own coroutine and cancels the previous one, so only the latest writes results.
        searchJob = viewModelScope.launch {
            val kind = state.selectedKind
            // Clears any old error as loading starts, so the screen does not show a stale message
            // during the new request.
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }

            // runCatching also catches coroutine cancellation, which is why onFailure rethrows
            // CancellationException instead of showing it as an error.
            runCatching {
                when (kind) {
                    SearchKind.Movies -> searchMovies(state = state)
                    SearchKind.Series -> searchSeries(state = state)
                    SearchKind.Actor -> searchActors(state = state, actressOnly = false)
                    SearchKind.Actress -> searchActors(state = state, actressOnly = true)
                }
            }.onSuccess { results ->
                lastExecutedRequestKey = requestKey
                // The key is recorded before results are published, so an identical search() that
                // follows is skipped by the guard above.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        results = results,
                        errorMessage = null
                    )
                }
                
                // Add Trakt matches when searching movies with a query
                if (kind == SearchKind.Movies && trimmedQuery.isNotBlank() && traktRepository != null) {
                    // A Trakt exception is swallowed here, so the main results stay shown, and
                    // traktResults is written only when Trakt returns some matches.
                    runCatching { searchTrakt(trimmedQuery, results) }
                        .onSuccess { traktResults ->
                            if (traktResults.isNotEmpty()) {
                                _uiState.update {
                                    it.copy(traktResults = traktResults)
                                }
                            }
                        }
                } else {
                    // Other kinds, blank queries or a missing Trakt repository drop any Trakt list
                    // left from an earlier movie search.
                    _uiState.update { it.copy(traktResults = emptyList()) }
                }
            }.onFailure { error ->
                if (error is CancellationException) throw error
                // Clearing the key only when it still belongs to this request lets an identical
                // retry run again.
                if (lastExecutedRequestKey == requestKey) {
                    lastExecutedRequestKey = null
                }
                // When the exception has no message, the generic text "Failed to search" is shown.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = error.message ?: "Failed to search",
                        results = emptyList()
                    )
                }
            }
        }
    }

    /**
     * Requests page 1 with 60 items. A blank query is sent as null, so only the year, language and
     * genre filters apply.
     */
    private suspend fun searchMovies(state: SearchUiState): List<SearchResultItem> {
        val titleSearch = state.query.trim().ifBlank { null }
        val response = moviesRepository.getMovies(
            1,
            60,
            state.selectedYear,
            state.selectedLanguage?.id,
            state.selectedGenre?.id,
            titleSearch,
            null
        )

        return response.data.map { it.toSearchItem(type = SearchResultType.MOVIE, selectedGenre = state.selectedGenre) }
    }

    /**
     * Mirrors searchMovies but calls getSeries and tags each item as SERIES.
     */
    private suspend fun searchSeries(state: SearchUiState): List<SearchResultItem> {
        val titleSearch = state.query.trim().ifBlank { null }
        val response = moviesRepository.getSeries(
            1,
            60,
            state.selectedYear,
            state.selectedLanguage?.id,
            state.selectedGenre?.id,
            titleSearch,
            null
        )

        return response.data.map { it.toSearchItem(type = SearchResultType.SERIES, selectedGenre = state.selectedGenre) }
    }

    /**
     * Builds a SQL-style LIKE pattern: "raj" becomes "%raj%", and a blank query becomes "%", which
     * matches every actor.
     */
    private suspend fun searchActors(state: SearchUiState, actressOnly: Boolean): List<SearchResultItem> {
        val term = state.query.trim()
        
        // LIKE query: "%term%" or "%" if empty
        val queryParam = if (term.isNotBlank()) "%$term%" else "%"
        
        // Falls back to "hindi" when no language is selected or its id has no actor mapping.
        val langParam = state.selectedLanguage?.toActorLanguageParam().orEmpty().ifBlank { "hindi" }
        
        val actors = actorsRepository.getActors(
            1,
            60,
            langParam,
            queryParam
        ).items
        
        // The check ignores case and accepts "1", "f" or "female". If no actor matches, the
        // unfiltered list is returned so the actress view is not empty.
        val filtered = if (actressOnly) {
            // gender '1' is female in this API
            actors.filter { actor ->
                val sex = (actor.sex ?: "").trim().lowercase()
                sex == "1" || sex == "f" || sex == "female"
            }.takeIf { it.isNotEmpty() } ?: actors
        } else {
            actors
        }
        
        return filtered.map { it.toSearchItem() }
    }

    /**
     * Ids outside these four give "", which the caller replaces with "hindi".
     */
    private fun SearchOption.toActorLanguageParam(): String = when (id) {
        77 -> "malayalam"
        55 -> "tamil"
        56 -> "telugu"
        54 -> "hindi"
        else -> ""
    }

    /**
     * Keeps only entries of type "movie", prefixes ids with "trakt:" and builds subtitles such as
     * "2010 | 148m". The score is formatted to one decimal in the default locale. Items whose
     * title equals a main result's title, ignoring case, are removed, and at most 20 remain after
     * that filter.
     */
    private suspend fun searchTrakt(query: String, existingResults: List<SearchResultItem>): List<SearchResultItem> {
        val repository = traktRepository ?: return emptyList()
        val result = repository.searchMovies(query)
        if (result !is TraktResult.Success) return emptyList()
        
        val existingIds = existingResults.map { it.id }.toSet()
        return result.data
            .filter { it.type == "movie" }
            .map { searchResult ->
                val movie = searchResult.movie
                SearchResultItem(
                    id = "trakt:${movie.ids.trakt}",
                    title = movie.title,
                    subtitle = listOfNotNull(movie.year?.toString(), movie.runtime?.let { "${it}m" })
                        .joinToString(" | ")
                        .ifBlank { "Movie" },
                    description = movie.overview.orEmpty().ifBlank { "No description available." },
                    imageUrl = movie.posterUrl(),
                    resultType = SearchResultType.MOVIE,
                    genre = movie.genres?.joinToString(" • ") { it.replaceFirstChar { c -> c.uppercase() } },
                    score = movie.rating?.let { String.format("%.1f", it.toDouble()) },
                    traktMovie = movie
                )
            }
            .filterNot { item -> existingResults.any { it.title.equals(item.title, ignoreCase = true) } }
            .take(20)
    }

    /**
     * The score is the first of tmdb_rating, imdb_rating and rating that is non-blank and parses
     * above zero. For example, tmdb "0" and imdb "7.5" give "7.5", and a non-numeric value counts
     * as 0.0 and is skipped.
     */
    private fun MovieDto.toSearchItem(type: SearchResultType, selectedGenre: SearchOption?): SearchResultItem {
        return SearchResultItem(
            id = id,
            title = title,
            subtitle = buildSubtitle(),
            description = plot.ifBlank { "No description available." },
            imageUrl = resolveImageUrl(),
            resultType = type,
            score = listOf(tmdb_rating, imdb_rating, rating)
                .firstNotNullOfOrNull { it?.takeIf { value -> value.isNotBlank() && (value.toDoubleOrNull() ?: 0.0) > 0.0 } },
            genre = resolveGenreLabels(categories, selectedGenre).joinToString(" • ")
        )
    }

    /**
     * Year "2019" and length "142" give "2019 | 142 min"; when both are blank the subtitle is
     * "Media".
     */
    private fun MovieDto.buildSubtitle(): String {
        val releaseYear = year.takeIf { it.isNotBlank() }
        val runtime = length?.takeIf { it.isNotBlank() }?.let { "$it min" }
        return listOfNotNull(releaseYear, runtime)
            .joinToString(" | ")
            .ifBlank { "Media" }
    }

    /**
     * Takes the first non-blank of cover, thumbnail and stills, and uses only the first entry of a
     * comma-separated list. A path starting with "http" is returned as-is; a relative path loses
     * its leading slashes and gets the fixed base host, so "/img/a.jpg, b.jpg" becomes base +
     * "img/a.jpg".
     */
    private fun MovieDto.resolveImageUrl(): String? {
        val rawPath = sequenceOf(cover, thumbnail, stills)
            .firstOrNull { !it.isNullOrBlank() }
            ?.split(",")
            ?.firstOrNull()
            ?.trim()
            .orEmpty()

        if (rawPath.isBlank()) return null
        if (rawPath.startsWith("http")) return rawPath
        return "https://streaming.example/${rawPath.trimStart('/')}"
    }

    /**
     * actorName carries the actor's name alongside the title, and the subtitle falls back to
     * "Actor" when no languages are given.
     */
    private fun ActorDto.toSearchItem(): SearchResultItem {
        return SearchResultItem(
            id = id.toString(),
            title = name,
            subtitle = languages.orEmpty().ifBlank { "Actor" },
            description = bio.orEmpty().ifBlank { "No biography available." },
            imageUrl = getFullImageUrl(),
            resultType = SearchResultType.ACTOR,
            actorName = name
        )
    }
}
