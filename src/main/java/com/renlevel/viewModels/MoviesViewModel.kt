/*
 * Holds the movies screen state in one StateFlow and fills it from the movie, stars and watched
 * repositories. refresh() cancels any earlier run, resets the four paged rows, starts six
 * concurrent fetches (four paged rows enriched with TMDB ratings, Just In and actors), then
 * applies the results one at a time in a fixed order while collecting errors and setting the
 * readiness flags. loadMovieRow appends a page to a single row and drops the result if that row
 * was reset in the meantime. appendMoviesRowsSmart picks which row to page next by round-robin. A
 * language change re-runs refresh(), content-update events re-enrich the visible rows, and watched
 * ids are reloaded after each refresh and after each appended page.
 */
package com.renlevel.viewModels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.banners.BannerRepository
import com.renlevel.data.model.ActorDto
import com.renlevel.data.model.MoviesResponseDto
import com.renlevel.data.notifications.ContentUpdateSync
import com.renlevel.data.prefs.AppLanguage
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.remote.repository.MoviesRepository
import com.renlevel.data.remote.repository.StarsRepository
import com.renlevel.data.remote.repository.TmdbRatingEnricher
import com.renlevel.data.watchstatus.WatchedRepository
import com.renlevel.ui.screens.home.MovieParams
import com.renlevel.ui.screens.home.MovieRowState
import com.renlevel.ui.screens.movies.MoviesUiState
import java.util.Calendar
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Every screen change goes through the single _uiState flow. Rows are identified by the keys
 * "latest", "2024", "2023" and "4k", and those keys must match the when branches in init,
 * appendMoviesRowsSmart and rowForKey.
 */
class MoviesViewModel(
    private val moviesRepository: MoviesRepository,
    private val starsRepository: StarsRepository,
    internal val appPrefs: AppPrefs,
    internal val watchedRepository: WatchedRepository,
    private val tmdbRatingEnricher: TmdbRatingEnricher,
    private val bannerRepository: BannerRepository
) : ViewModel() {

    // ── private state ──────────────────────────────────────────────────────────
    internal val _uiState = MutableStateFlow(
        MoviesUiState(
            isLoading              = true,
            isInitialContentReady  = false,
            watchedMovieIds        = emptySet(),
            justInMovies           = emptyList(),
            latestMovies           = MovieRowState("Recently Added Movies", MovieParams(sort = "added,DESC"), 14),
            movies2024             = MovieRowState("2026 Movies",      MovieParams(sort = "added,DESC"), 20),
            movies2023             = MovieRowState("2025 Movies",      MovieParams(sort = "added,DESC"), 20),
            true4kMovies           = MovieRowState("True 4K Movies",   MovieParams(category = 301,  sort = "added,DESC"), 20),
            popularActors          = emptyList(),
            errorMessage           = null
        )
    )
    /**
     * The UI gets a read-only view. Every write goes through _uiState.update, whose
     * compare-and-set retry keeps concurrent coroutines from losing each other's changes to other
     * fields.
     */
    val uiState: StateFlow<MoviesUiState> = _uiState.asStateFlow()

    /**
     * Index in smartAppendOrder where the next round-robin scan starts. After each pick it is
     * moved to the slot after the chosen row, so with no preferred row the four rows take turns.
     */
    private var smartAppendCursor = 0
    /**
     * The rotation order used by appendMoviesRowsSmart. Its size also sets the modulus of the
     * cursor arithmetic.
     */
    private val smartAppendOrder  = listOf("latest", "2024", "2023", "4k")

    /**
     * Kept so that a new refresh() can cancel the one still running. Without this, an older run's
     * results could overwrite the newer run's reset rows.
     */
    private var refreshJob: Job? = null

    // ── init ───────────────────────────────────────────────────────────────────
    init {
        // The first load starts as soon as the view model is constructed.
        refresh()

        // Reload the rows whenever the selected language changes.
        viewModelScope.launch {
            // drop(1) skips the first value the flow delivers, because the refresh() above already
            // loaded with the language read through first(). distinctUntilChanged stops a repeated
            // value from reloading.
            appPrefs.languageFlow.distinctUntilChanged().drop(1).collect { refresh() }
        }

        // Re-apply TMDB ratings to the visible rows whenever the content cache is updated.
        viewModelScope.launch {
            // Events are handled one after another. Enrichment suspends, so the state can change
            // between this snapshot and the writes.
            ContentUpdateSync.events.collect {
                // This is a snapshot taken once per event. The writes below apply only to a row whose
                // data is still this snapshot's; a row appended to or reset meanwhile is left as it is.
                val state = _uiState.value
                // Each row key is paired with its response as it stood at the snapshot. A row with
                // a null response is skipped by the next line.
                listOf(
                    "latest" to state.latestMovies.response,
                    "2024"   to state.movies2024.response,
                    "2023"   to state.movies2023.response,
                    "4k"     to state.true4kMovies.response
                ).forEach { (key, response) ->
                    val movies = response?.data ?: return@forEach
                    // Empty rows are skipped, so the enricher is never called with an empty list.
                    if (movies.isEmpty()) return@forEach

                    // Drop the cached ratings of these movies so the enricher reloads them.
                    tmdbRatingEnricher.clearCacheForMovies(movies)

                    // This fetches ratings again for the same movies. The list it returns is
                    // compared with the original to decide whether a write is needed.
                    val enriched = tmdbRatingEnricher.enrichMovies(movies)
                    // When the enricher returns an equal list, the row is left untouched and no
                    // state update is issued for it.
                    if (enriched == movies) return@forEach   // nothing changed, skip state write

                    // Write the enriched list back without a loading indicator
                    when (key) {
                        "latest"-> _uiState.update { it.copy(
                            latestMovies = it.latestMovies.copy(
                                response = it.latestMovies.response?.let { r -> if (r.data == movies) r.copy(data = enriched) else r }
                            )
                        )}
                        "2024"  -> _uiState.update { it.copy(
                            movies2024 = it.movies2024.copy(
                                response = it.movies2024.response?.let { r -> if (r.data == movies) r.copy(data = enriched) else r }
                            )
                        )}
                        "2023"  -> _uiState.update { it.copy(
                            movies2023 = it.movies2023.copy(
                                response = it.movies2023.response?.let { r -> if (r.data == movies) r.copy(data = enriched) else r }
                            )
                        )}
                        "4k"    -> _uiState.update { it.copy(
                            true4kMovies = it.true4kMovies.copy(
                                response = it.true4kMovies.response?.let { r -> if (r.data == movies) r.copy(data = enriched) else r }
                            )
                        )}
                    }
                }
            }
        }
    }

    // ── network operations ─────────────────────────────────────────────────────
    internal suspend fun fetchMoviesRow(params: MovieParams, page: Int, perPage: Int) =
        moviesRepository.getMovies(
            page,
            perPage,
            params.year,
            params.language,
            params.category,
            params.title,
            params.sort
        )

    /**
     * Reloads every row from scratch. Only the latest call survives, because each call cancels the
     * previous job before it starts its own.
     */
    fun refresh() {
        // Cancelling the earlier run stops its pending awaits, so its results are never applied
        // over this run's state.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            // Clears the two non-paged lists and any old error. The four paged rows are reset
            // further down, once the language is known.
            _uiState.update {
                it.copy(
                    isLoading             = true,
                    isInitialContentReady = false,
                    justInMovies          = emptyList(),
                    popularActors         = emptyList(),
                    errorMessage          = null
                )
            }

            // The language is read once here. Changes that arrive during the run are handled by
            // the collector in init, which starts another refresh().
            val language              = appPrefs.languageFlow.first()
            val actorsLanguage        = language.toActorLanguageParam()
            val movieLanguageId       = language.toMovieLanguageParam()
            // With current year Y, the "Current year" row filters on Y and the "Previous year" row
            // on Y - 1.
            val currentYear           = Calendar.getInstance().get(Calendar.YEAR)

            // Build base row states ─────────────────────────────────────────────
            val state = _uiState.value
            // Each reset restarts the row at page 1 with no data and clears sort. perPage is kept
            // from the initial state: 14 for latest and 20 for the others.
            val resetLatest    = state.latestMovies.copy(
                page = 1, isLoading = false, response = null,
                title  = "Recently Added Movies",
                params = state.latestMovies.params.copy(sort = null)
            )
            // This row is filtered by the language id and the current year, so a language change
            // alters its query.
            val reset2024      = state.movies2024.copy(
                page = 1, isLoading = false, response = null,
                title  = "Current year",
                params = state.movies2024.params.copy(language = movieLanguageId, year = currentYear, sort = null)
            )
            // Besides language and previous year, this clears category, so that filter no longer
            // applies to this row.
            val reset2023      = state.movies2023.copy(
                page = 1, isLoading = false, response = null,
                title  = "Previous year",
                params = state.movies2023.params.copy(language = movieLanguageId, year = currentYear - 1, category = null, sort = null)
            )
            // The 4K row keeps its category filter and drops year and language, so it does not
            // depend on the selected language.
            val reset4k        = state.true4kMovies.copy(
                page = 1, isLoading = false, response = null,
                title  = "True 4K Movies",
                params = state.true4kMovies.params.copy(year = null, language = null, category = 301, sort = null)
            )
            // The reset rows are written before any fetch starts, so the screen shows empty rows
            // while loading.
            _uiState.update {
                it.copy(
                    latestMovies  = resetLatest,
                    movies2024    = reset2024,
                    movies2023    = reset2023,
                    true4kMovies  = reset4k
                )
            }

            // ── 6 concurrent async fetches ─────────────────────────────────────
            val latestDeferred       = async {
                // Each fetch is wrapped so that its failure becomes a Result value. Otherwise the
                // failure would fail this coroutine and cancel the sibling fetches.
                runCatching {
                    // Only data is replaced with the enriched list. Pagination and the other
                    // response fields stay as returned.
                    fetchMoviesRow(resetLatest.params, resetLatest.page, resetLatest.perPage)
                        .let { resp -> resp.copy(data = tmdbRatingEnricher.enrichMovies(resp.data)) }
                }
            }
            val justInDeferred       = async {
                runCatching {
                    // Just In always asks for page 1 with 14 items. Only the list is kept, and it
                    // is not rating-enriched.
                    moviesRepository.getLatestMoviesByLanguage(
                        page    = 1,
                        perPage = 14
                    ).data
                }
            }
            val currentYearDeferred  = async {
                // This row uses the reset state's own page and perPage, which are 1 and 20.
                runCatching {
                    fetchMoviesRow(reset2024.params, reset2024.page, reset2024.perPage)
                        .let { resp -> resp.copy(data = tmdbRatingEnricher.enrichMovies(resp.data)) }
                }
            }
            val previousYearDeferred = async {
                runCatching {
                    fetchMoviesRow(reset2023.params, reset2023.page, reset2023.perPage)
                        .let { resp -> resp.copy(data = tmdbRatingEnricher.enrichMovies(resp.data)) }
                }
            }
            val true4kDeferred       = async {
                runCatching {
                    fetchMoviesRow(reset4k.params, reset4k.page, reset4k.perPage)
                        .let { resp -> resp.copy(data = tmdbRatingEnricher.enrichMovies(resp.data)) }
                }
            }
            val actorsDeferred       = async {
                // Each star is mapped to an ActorDto that carries only a name and an image URL.
                runCatching {
                    // The stars search is the only actor source, so there is no second, low-quality request.
                    starsRepository.getStars(gender = "Male", page = 1, perPage = 20, language = actorsLanguage)
                        .map { dto -> ActorDto(name = dto.name, actorImage = dto.imageUrl) }
                }
            }

            // Maps a row label to its error message. mutableMapOf keeps insertion order, so errors
            // are listed in the order the rows are applied, and a repeated label replaces its
            // earlier message.
            val errors = mutableMapOf<String, String>()

            // Records a non-blank error message under its label and shows all collected errors.
            fun MutableMap<String, String>.reportError(label: String, error: Throwable?) {
                // Null or blank messages are ignored, so a successful fetch leaves errorMessage
                // unchanged.
                val msg = error?.message?.takeIf { it.isNotBlank() } ?: return
                this[label] = msg
                // The whole map is re-rendered on each error. For example, failures in Latest and
                // Actors show as two lines, "Latest: …" and "Actors: …".
                _uiState.update {
                    it.copy(errorMessage = entries.joinToString("\n") { (k, v) -> "$k: $v" }.takeIf { text -> text.isNotBlank() })
                }
            }

            // Marks the initial content as ready as soon as any row has content.
            fun updateLoadingState(hasContent: Boolean) {
                // Only true has an effect. Readiness is never cleared here, and once it is set,
                // later calls leave the state as it is.
                if (hasContent)
                    _uiState.update { if (!it.isInitialContentReady) it.copy(isLoading = false, isInitialContentReady = true) else it }
            }

            // ── Latest movies row ──────────────────────────────────────────────
            val latestResult        = latestDeferred.await()
            val latestResponse      = latestResult.getOrNull()
            errors.reportError("Latest", latestResult.exceptionOrNull())
            _uiState.update {
                val row = it.latestMovies
                val r   = latestResponse
                // page becomes 2 because page 1 is now loaded. canPaginate example: 20 items with
                // count 57 gives true; 20 items with no count gives 20 >= 20, which is true; a
                // failed fetch gives 0 >= 14, which is false, so that row cannot page.
                it.copy(latestMovies = row.copy(
                    title       = "Recently Added Movies",
                    response    = r,
                    page        = 2,
                    canPaginate = calculateCanPaginate(r?.data?.size ?: 0, r?.pagination?.count ?: 0, r?.data?.size ?: 0, row.perPage)
                ))
            }
            // A row that failed or came back empty does not mark the content as ready.
            updateLoadingState(latestResponse?.data?.isNotEmpty() == true)

            // ── Just In Movies ─────────────────────────────────────────────────
            val justInResult        = justInDeferred.await()
            // On failure the list becomes empty instead of null, and the error is reported on the
            // next line.
            val justInAll           = justInResult.getOrNull().orEmpty()
            errors.reportError("Just in", justInResult.exceptionOrNull())
            _uiState.update { it.copy(justInMovies = justInAll) }
            updateLoadingState(justInAll.isNotEmpty())

            // ── Current-year row ───────────────────────────────────────────────
            val currentResult       = currentYearDeferred.await()
            val currentResponse     = currentResult.getOrNull()
            // The error label is the year number itself, so the message names the year that
            // failed.
            errors.reportError(currentYear.toString(), currentResult.exceptionOrNull())
            _uiState.update {
                val row = it.movies2024
                val r   = currentResponse
                it.copy(movies2024 = row.copy(
                    title       = "Current year",
                    response    = r,
                    page        = 2,
                    canPaginate = calculateCanPaginate(r?.data?.size ?: 0, r?.pagination?.count ?: 0, r?.data?.size ?: 0, row.perPage)
                ))
            }
            updateLoadingState(currentResponse?.data?.isNotEmpty() == true)

            // ── Previous-year row ──────────────────────────────────────────────
            val previousResult      = previousYearDeferred.await()
            val previousResponse    = previousResult.getOrNull()
            // The label here is the previous year, matching the year filter set in reset2023.
            errors.reportError((currentYear - 1).toString(), previousResult.exceptionOrNull())
            _uiState.update {
                val row = it.movies2023
                val r   = previousResponse
                it.copy(movies2023 = row.copy(
                    title       = "Previous year",
                    response    = r,
                    page        = 2,
                    canPaginate = calculateCanPaginate(r?.data?.size ?: 0, r?.pagination?.count ?: 0, r?.data?.size ?: 0, row.perPage)
                ))
            }
            updateLoadingState(previousResponse?.data?.isNotEmpty() == true)

            // ── True-4K row ────────────────────────────────────────────────────
            val true4kResult        = true4kDeferred.await()
            val true4kResponse      = true4kResult.getOrNull()
            errors.reportError("True 4K", true4kResult.exceptionOrNull())
            _uiState.update {
                val row = it.true4kMovies
                val r   = true4kResponse
                it.copy(true4kMovies = row.copy(
                    title       = "True 4K Movies",
                    response    = r,
                    page        = 2,
                    canPaginate = calculateCanPaginate(r?.data?.size ?: 0, r?.pagination?.count ?: 0, r?.data?.size ?: 0, row.perPage)
                ))
            }
            updateLoadingState(true4kResponse?.data?.isNotEmpty() == true)

            // ── Actors row ─────────────────────────────────────────────────────
            val actorsResult        = actorsDeferred.await()
            // Actor failures are reported like the other rows. The empty default below means the
            // row shows nothing instead of stale actors.
            errors.reportError("Actors", actorsResult.exceptionOrNull())
            val actors              = actorsResult.getOrDefault(emptyList())
            val actorsError         = actorsResult.exceptionOrNull()
            // Logs how many actors were applied and the error message, which is null on success.
            Log.i("MoviesActors", "actors applied count=${actors.size} error=${actorsError?.message}")
            _uiState.update { it.copy(popularActors = actors) }
            updateLoadingState(actors.isNotEmpty())

            // The final flags are recomputed from the four paged rows, Just In and the actors.
            // isLoading ends false even when every row is empty.
            _uiState.update {
                // Readiness is recomputed from the final state instead of from the running flags,
                // so it reflects what the rows actually hold.
                it.copy(
                    isLoading             = false,
                    isInitialContentReady = it.justInMovies.isNotEmpty() ||
                            it.latestMovies.movies.isNotEmpty() ||
                            it.movies2024.movies.isNotEmpty()   ||
                            it.movies2023.movies.isNotEmpty()   ||
                            it.true4kMovies.movies.isNotEmpty() ||
                            it.popularActors.isNotEmpty()
                )
            }
            // Called only after every row is filled, because it reads movie ids from the current
            // rows. It launches its own coroutine, which does not belong to refreshJob.
            refreshWatchedMovies()
        }
    }

    // ── pagination ─────────────────────────────────────────────────────────────
    fun loadNextLatest() = loadMovieRow({ it.latestMovies }, { st, row -> st.copy(latestMovies = row) })
    fun loadNext2024()   = loadMovieRow({ it.movies2024 },   { st, row -> st.copy(movies2024 = row) })
    fun loadNext2023()   = loadMovieRow({ it.movies2023 },   { st, row -> st.copy(movies2023 = row) })
    fun loadNext4k()     = loadMovieRow({ it.true4kMovies }, { st, row -> st.copy(true4kMovies = row) })

    /**
     * Loads the next page of one eligible row at most, trying preferredRow first. A call with no
     * eligible row does nothing.
     */
    fun appendMoviesRowsSmart(preferredRow: String? = null) {
        val candidateKeys = buildList {
            // Only a preferred key that appears in smartAppendOrder is used. Any other value is
            // ignored.
            preferredRow?.takeIf { it in smartAppendOrder }?.let(::add)
            // The remaining keys follow in rotation from the cursor, without repeating the
            // preferred one. For example, cursor 2 with preferred "latest" gives latest, 2023, 4k,
            // 2024.
            repeat(smartAppendOrder.size) { index ->
                val key = smartAppendOrder[(smartAppendCursor + index) % smartAppendOrder.size]
                if (key !in this) add(key)
            }
        }

        val currentState = _uiState.value
        // A row is eligible when it has movies, can paginate and is not already loading. If none
        // qualifies, the method returns and the cursor is left unchanged.
        val nextKey = candidateKeys.firstOrNull { key ->
            val row = rowForKey(currentState, key)
            row.movies.isNotEmpty() && row.canPaginate && !row.isLoading
        } ?: return

        // The cursor moves past the chosen row even when that row was picked as the preferred one.
        // For example, choosing "4k" at index 3 sets the cursor to 0.
        smartAppendCursor = (smartAppendOrder.indexOf(nextKey) + 1) % smartAppendOrder.size
        when (nextKey) {
            "latest" -> loadNextLatest()
            "2024"   -> loadNext2024()
            "2023"   -> loadNext2023()
            "4k"     -> loadNext4k()
        }
    }

    /**
     * Maps a rotation key to its row. Any unknown key falls back to the latest row, and every key
     * that arrives from appendMoviesRowsSmart comes from smartAppendOrder.
     */
    private fun rowForKey(state: MoviesUiState, key: String): MovieRowState = when (key) {
        "latest" -> state.latestMovies
        "2024"   -> state.movies2024
        "2023"   -> state.movies2023
        "4k"     -> state.true4kMovies
        else     -> state.latestMovies
    }

    // ── watched movies ─────────────────────────────────────────────────────────
    fun toggleWatchedMovie(movieId: String, title: String, posterUrl: String?) {
        // The toggle runs in viewModelScope, so it is not cancelled when refresh() cancels
        // refreshJob.
        viewModelScope.launch { runToggleWatchedMovie(movieId, title, posterUrl) }
    }


    /**
     * Marks which of the movies in the four paged rows the signed-in user has watched. Just In
     * movies are not included in the lookup.
     */
    private fun refreshWatchedMovies() {
        viewModelScope.launch {
            // Missing credentials or a missing username both become an empty string, which the
            // next check treats as signed out.
            val username = appPrefs.authCredentialsFlow.first()?.username.orEmpty().trim()
            // With no user, the watched marks are cleared instead of kept from a previous account.
            if (username.isBlank()) {
                _uiState.update { it.copy(watchedMovieIds = emptySet()) }
                return@launch
            }
            val state    = _uiState.value
            // Ids from all four rows are de-duplicated, then trimmed, and blank ids are dropped.
            val visibleIds = listOf(state.latestMovies, state.movies2024, state.movies2023, state.true4kMovies)
                .flatMap { row -> row.movies.map { it.id } }
                .toSet()
                .mapNotNull { it.trim().takeIf { id -> id.isNotBlank() } }
            // With nothing visible there is nothing to look up, so the marks are cleared without
            // calling the repository.
            if (visibleIds.isEmpty()) {
                _uiState.update { it.copy(watchedMovieIds = emptySet()) }
                return@launch
            }
            // A failed lookup yields an empty set, which clears every watched mark instead of
            // leaving the previous one.
            val watchedIds = runCatching {
                watchedRepository.getWatchedMovieIds(username, visibleIds)
            }.getOrDefault(emptySet())
            _uiState.update { it.copy(watchedMovieIds = watchedIds) }
        }
    }

    // ── helpers ────────────────────────────────────────────────────────────────
    private fun calculateCanPaginate(loadedCount: Int, totalCount: Int, pageLoadedCount: Int, perPage: Int): Boolean =
        when {
            // When the server reports a total, paging continues until that many items are loaded.
            // Otherwise it continues only while the last page came back full.
            totalCount > 0 -> loadedCount < totalCount
            else           -> pageLoadedCount >= perPage
        }

    private fun AppLanguage.supportsLowQualityRow() = this == AppLanguage.HINDI || this == AppLanguage.TAMIL

    // ── language mapping helpers ───────────────────────────────────────────────
    private fun AppLanguage.toActorLanguageParam(): String =
        when (this) {
            AppLanguage.ENGLISH -> ""
            else                -> label
        }

    private fun AppLanguage.toLowQualityMovieLanguageParam() = when (this) {
        AppLanguage.HINDI -> 192
        AppLanguage.TAMIL -> 172
        else              -> null
    }

    /**
     * Yields null when apiValue is not an integer. In that case the year rows are built with a
     * null language param.
     */
    private fun AppLanguage.toMovieLanguageParam() =
        apiValue.toIntOrNull()

    // ── private row loader ─────────────────────────────────────────────────────
    private fun loadMovieRow(
        selector: (MoviesUiState) -> MovieRowState,
        updater:  (MoviesUiState, MovieRowState) -> MoviesUiState
    ) {
        // Reads the row as it is now. The page and params captured here are what the fetch below
        // uses.
        val state = selector(_uiState.value)
        // A row that is loading or has no more pages is not requested again.
        if (state.isLoading || !state.canPaginate) return

        viewModelScope.launch {
            // Marks the row as loading so that the guard above and appendMoviesRowsSmart skip it
            // while the fetch runs.
            _uiState.update { updater(it, state.copy(isLoading = true)) }
            // This uses the params and page captured before launch. The result is
            // written into the row's current state via selector, so other fields updated meanwhile
            // are kept.
            runCatching { fetchMoviesRow(state.params, state.page, state.perPage) }
                .onSuccess { response ->
                    // Only the new page is enriched; earlier pages keep the ratings they already have.
                    val newEnriched = tmdbRatingEnricher.enrichMovies(response.data)
                    // Runs inside update, so the staleness check and the merge see the same state.
                    _uiState.update { ui ->
                        val current = selector(ui)
                        // A row reset or reloaded meanwhile no longer matches the captured page and params.
                        if (current.page != state.page || current.params != state.params) return@update ui
                        // The new page is appended to the row's current response, deduplicated by id.
                        val merged      = mergeResponses(current.response, response.copy(data = newEnriched))
                        // canPaginate example: 40 items merged with count 57 stays true. With no
                        // count, a new page of 13 items when perPage is 20 gives 13 >= 20, which
                        // is false and stops paging.
                        updater(ui, current.copy(
                            response    = merged,
                            page        = state.page + 1,
                            isLoading   = false,
                            canPaginate = calculateCanPaginate(merged.data.size, merged.pagination?.count ?: 0, response.data.size, state.perPage)
                        ))
                    }
                    // New movies are now visible, so their watched status is looked up.
                    refreshWatchedMovies()
                }
                .onFailure {
                    // Only the loading flag is cleared. page and canPaginate stay as they were, so
                    // a later call fetches the same page again.
                    _uiState.update { ui -> updater(ui, selector(ui).copy(isLoading = false)) }
                }
        }
    }

    // ── internal helpers ───────────────────────────────────────────────────────

    private fun mergeResponses(
        existing: MoviesResponseDto?,
        new: MoviesResponseDto
    ): MoviesResponseDto {
        // With no existing response, the first page is used as it is.
        if (existing == null) return new
        // Existing movies come first. A movie whose id was already loaded keeps its earlier copy:
        // [a, b] merged with [b, c] gives [a, b, c].
        val mergedData = (existing.data + new.data).distinctBy { it.id }
        // Pagination and the other fields come from the newest response, so the total count is the
        // latest one the server reported.
        return new.copy(data = mergedData)
    }

    private fun enrichRowWithTmdbRatings(
        selector: (MoviesUiState) -> MovieRowState,
        updater: (MoviesUiState, MovieRowState) -> MoviesUiState
    ) {
    }
}
