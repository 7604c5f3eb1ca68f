/*
 * Keeps the home screen state in one MutableStateFlow and changes it only from coroutines in
 * viewModelScope, mostly through update so that concurrent writers each apply their change to the
 * latest state. Building the view model sets a loading state with four empty paginated rows,
 * starts a refresh, and subscribes to language changes, content-update events and
 * continue-watching events. Row paging goes through loadMovieRow, which checks the row's isLoading
 * and canPaginate, and appendHomeRowsSmart picks which row to grow by rotating a cursor. Continue
 * watching, watched ids and rating enrichment each read the state, call a repository and write the
 * result back.
 */
package com.renlevel.viewModels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.cache.HomeSnapshotCache
import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.data.catchup.CatchupRepository
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.data.model.MoviesResponseDto
import com.renlevel.data.notifications.ContentUpdateSync
import com.renlevel.data.prefs.AppLanguage
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.remote.repository.HeroBannerRepository
import com.renlevel.data.remote.repository.MoviesRepository
import com.renlevel.data.remote.repository.StarsRepository
import com.renlevel.data.remote.repository.TmdbRatingEnricher
import com.renlevel.data.remote.repository.UpcomingMoviesRepository
import com.renlevel.data.watchlist.ContinueWatchActionResponse
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.data.watchlist.ContinueWatchingSync
import com.renlevel.data.watchstatus.WatchedRepository
import com.renlevel.ui.screens.home.HomeUiState
import com.renlevel.ui.screens.home.MovieFeedType
import com.renlevel.ui.screens.home.MovieParams
import com.renlevel.ui.screens.home.MovieRowState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch


/**
 * Most collaborators are internal rather than private, so code elsewhere in the module can use
 * them; tmdbRatingEnricher is private and is used only by enrichRowWithTmdbRatings.
 */
class HomeViewModel(

    internal val moviesRepository: MoviesRepository,

    internal val starsRepository: StarsRepository,

    internal val catchupRepository: CatchupRepository,

    internal val continueWatchingRepository: ContinueWatchingRepository,

    internal val watchedRepository: WatchedRepository,

    val appPrefs: AppPrefs,

    internal val appEventLogger: AppEventLogger,

    private val tmdbRatingEnricher: TmdbRatingEnricher,

    internal val upcomingMoviesRepository: UpcomingMoviesRepository,

    internal val heroBannerRepository: HeroBannerRepository,

    internal val homeSnapshotCache: HomeSnapshotCache


) : ViewModel() {

    /**
     * refresh checks this job so that only one refresh coroutine runs at a time.
     */
    private var homeRefreshJob: Job? = null
    /**
     * This starts at 0, so the first refreshWatchedMovies call always passes the three-second
     * gate.
     */
    private var lastWatchedRefreshMs: Long = 0L
    /**
     * Each enrichment launch replaces this reference with its own job.
     */
    private var ratingEnrichJob: Job? = null
    /**
     * refresh sets this on every call, including calls made while a refresh is already running.
     */
    internal var refreshRequested = false
    /**
     * This is the index in smartAppendOrder where appendHomeRowsSmart starts its search; the
     * modulo keeps it between 0 and size minus 1.
     */
    private var smartAppendCursor = 0
    /**
     * These are the keys that rowForKey and appendNext understand.
     */
    private val smartAppendOrder = listOf("latest", "2024", "2023", "fav")
    /**
     * It is internal, so module code outside this class can read and write the screen state too.
     */
    internal val _uiState: MutableStateFlow<HomeUiState>
    val uiState: StateFlow<HomeUiState>

    init {

        // Rows start empty with a page size of 20, and loadMovieRow proceeds only when canPaginate
        // is true, so MovieRowState's defaults decide whether a first page can load.
        _uiState = MutableStateFlow(

            HomeUiState(

                hero = null,

                heroItems = emptyList(),

                seriesHeroItems = emptyList(),

                isLoading = true,

                isInitialContentReady = false,

                watchedMovieIds = emptySet(),

                continueWatching = emptyList(),

                continueWatchingHasMore = false,

                continueWatchingVersion = 0,

                upcomingMovies = emptyList(),

                favouriteMovies = MovieRowState(
                    title = "Recently Added Series",
                    params = MovieParams(
                        feedType = MovieFeedType.MOVIES,
                        category = 79,
                        sort = "added,DESC"
                    ),
                    perPage = 20
                ),

                latestMovies = MovieRowState(
                    title = "Recently Added Movies",
                    params = MovieParams(sort = "added,DESC"),
                    perPage = 20
                ),

                movies2024 = MovieRowState(
                    title = "Recently Added Indian Series",
                    params = MovieParams(
                        feedType = MovieFeedType.MOVIES,
                        category = 78,
                        sort = "added,DESC"
                    ),
                    perPage = 20
                ),

                movies2023 = MovieRowState(
                    title = "Recently Added TV Shows",
                    params = MovieParams(
                        feedType = MovieFeedType.MOVIES,
                        category = 82,
                        sort = "added,DESC"
                    ),
                    perPage = 20
                ),

                catchupChannels = emptyList(),

                popularActors = emptyList(),

                errorMessage = null

            )

        )

        // Both vals are assigned in init, and this one must come after _uiState exists.
        uiState = _uiState.asStateFlow()

        // The first load starts as soon as the view model is built, before any UI collects the
        // state.
        refresh()

        viewModelScope.launch {

            // distinctUntilChanged drops repeated equal values and drop(1) skips the first value
            // left, the one current at subscription, so the collector reacts only to later
            // changes.
            appPrefs.languageFlow
                .distinctUntilChanged()
                .drop(1)
                .collect(LanguageChangeCollector(this@HomeViewModel))

        }

        viewModelScope.launch {

            // Every event on the shared stream goes to a collector bound to this view model;
            // collection stops when viewModelScope is cancelled.
            ContentUpdateSync.events.collect(ContentUpdateCollector(this@HomeViewModel))

        }

        viewModelScope.launch {

            ContinueWatchingSync.events.collect(ContinueWatchingCollector(this@HomeViewModel))

        }

    }


    /**
     * The row's filter fields are passed by position, so their order must match getMovies'
     * parameter order.
     */
    internal suspend fun fetchMoviesRow(

        params: MovieParams,

        page: Int,

        perPage: Int

    ): MoviesResponseDto =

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
     * This mirrors fetchMoviesRow but queries getSeries; the caller decides which of the two a row
     * uses.
     */
    internal suspend fun fetchSeriesRow(

        params: MovieParams,

        page: Int,

        perPage: Int

    ): MoviesResponseDto =

        moviesRepository.getSeries(

            page,

            perPage,

            params.year,
            params.language,
            params.category,
            params.title,
            params.sort

        )


    /**
     * Old items come before new ones, and the first occurrence of each id wins, so loaded items
     * keep their places and repeats from the next page are dropped. Example: old ids [a, b] and
     * new ids [b, c] give [a, b, c], while all other fields come from new.
     */
    internal fun mergeResponses(

        old: MoviesResponseDto?,

        new: MoviesResponseDto

    ): MoviesResponseDto {

        if (old == null) return new

        val seen = HashSet<String>()

        val merged = (old.data + new.data)

            .filter { seen.add(it.id) }

        return new.copy(data = merged)

    }


    /**
     * When the server reports a total, paging continues until it is reached: 40 of 45 gives true
     * and 45 of 45 gives false. With no total, only a full page suggests more: 20 items out of a
     * page size of 20 gives true, 13 gives false.
     */
    internal fun calculateCanPaginate(

        loadedCount: Int,

        totalCount: Int,

        pageLoadedCount: Int,

        perPage: Int

    ): Boolean =

        if (totalCount > 0) loadedCount < totalCount

        else pageLoadedCount >= perPage


    /**
     * This fetches ratings in the background for the movies the row holds right now. An error, a
     * null result or an unchanged list leaves the state as it is.
     */
    internal fun enrichRowWithTmdbRatings(
        selector: (HomeUiState) -> MovieRowState,
        updater: (HomeUiState, MovieRowState) -> HomeUiState
    ) {
        ratingEnrichJob = viewModelScope.launch {
            val movies = selector(_uiState.value).movies
            if (movies.isEmpty()) return@launch
            val enriched = runCatching { tmdbRatingEnricher.enrichMovies(movies) }.getOrNull() ?: return@launch
            if (enriched == movies) return@launch
            // Written back only while the row still holds the movies that were rated.
            _uiState.update { state ->
                val row = selector(state)
                // If the row has no response, the copy keeps response null and the row itself is
                // written back unchanged.
                if (row.movies != movies) state else updater(state, row.copy(response = row.response?.copy(data = enriched)))
            }
        }
    }



    /**
     * Calls made during an active refresh only raise the flag and start no second job.
     */
    fun refresh() {

        refreshRequested = true

        // A job that has finished or been cancelled is not active, so a new one is launched in
        // that case.
        if (homeRefreshJob?.isActive == true) return

        // refreshHome runs further passes while refreshRequested is set again.
        homeRefreshJob = viewModelScope.launch { refreshHome() }
    }



    /**
     * The saved username is read once; a missing login becomes an empty string, which gives an
     * empty list.
     */
    fun refreshContinueWatching() {

        viewModelScope.launch {

            val username = appPrefs.authCredentialsFlow.first()?.username.orEmpty()

            refreshContinueWatchingInternal(username)

        }

    }


    /**
     * Both refreshContinueWatching and removeContinueWatching use this.
     */
    internal suspend fun refreshContinueWatchingInternal(username: String) {

        // One item more than shown tells whether there are more entries.
        val result = runCatching {

            if (username.isBlank()) {

                emptyList()

            } else {

                // Asking for 11 items lets the code show 10 and still know whether there are more.
                continueWatchingRepository.getWatchlist(username).take(11)

            }

        }

        // On a failure the error is logged and the old list stays in place.
        result.exceptionOrNull()?.let { error ->

            Log.w("ContinueWatch", "refreshContinueWatching failed username=$username", error)

        }

        // If the fetch failed, items falls back to the current list, so the row is neither cleared
        // nor has its version raised. Example: 11 items fetched show 10 with hasMore true; 7 items
        // fetched show 7 with hasMore false. Each success raises the version, even when the list
        // is the same.
        _uiState.update { state ->

            val items = result.getOrElse { state.continueWatching }

            state.copy(

                continueWatching = items.take(10),

                continueWatchingHasMore = items.size > 10,

                continueWatchingVersion = if (result.isSuccess) state.continueWatchingVersion + 1
                else state.continueWatchingVersion

            )

        }

    }


    /**
     * This checks only the latest row's movie ids against the watched list on the server.
     */
    internal fun refreshWatchedMovies() {

        val now = System.currentTimeMillis()

        // At most one lookup every three seconds.
        if (now - lastWatchedRefreshMs < 3000L) return

        // The time is recorded before the lookup runs, so a lookup that fails still blocks further
        // calls for three seconds.
        lastWatchedRefreshMs = now

        viewModelScope.launch {

            val credentials = appPrefs.authCredentialsFlow.first()

            val username = credentials?.username.orEmpty().trim()

            // With no login nothing counts as watched, so the set is cleared.
            if (username.isBlank()) {

                _uiState.update { it.copy(watchedMovieIds = emptySet()) }

                return@launch

            }

            // Ids are trimmed, blank ones dropped and duplicates removed before the request.
            val movieIds = _uiState.value.latestMovies.movies

                .mapNotNull { movie -> movie.id.trim().ifBlank { null } }

                .distinct()

            if (movieIds.isEmpty()) {

                _uiState.update { it.copy(watchedMovieIds = emptySet()) }

                return@launch

            }

            // A failed lookup clears the set instead of keeping the old one.
            val watchedIds = runCatching {

                watchedRepository.getWatchedMovieIds(username, movieIds)

            }.getOrDefault(emptySet())

            // The whole set is replaced, so afterwards it holds only results for the latest row's
            // ids.
            _uiState.update { it.copy(watchedMovieIds = watchedIds) }

        }

    }


    /**
     * Unknown keys fall back to latestMovies; appendHomeRowsSmart only passes keys taken from
     * smartAppendOrder.
     */
    private fun rowForKey(state: HomeUiState, key: String): MovieRowState =

        when (key) {

            "latest" -> state.latestMovies

            "fav" -> state.favouriteMovies

            "2023" -> state.movies2023

            "2024" -> state.movies2024

            else -> state.latestMovies

        }


    /**
     * English maps to an empty string, and every other language maps to its label.
     */
    internal fun AppLanguage.toActorLanguageParam(): String =

        if (this == AppLanguage.ENGLISH) "" else label


    /**
     * This when is exhaustive over AppLanguage, so a new enum value will not compile until it is
     * mapped here.
     */
    internal fun AppLanguage.toCatchupLanguage(): CatchupLanguage =

        when (this) {

            AppLanguage.HINDI -> CatchupLanguage.Hindi

            AppLanguage.TAMIL -> CatchupLanguage.Tamil

            AppLanguage.TELUGU -> CatchupLanguage.Telugu

            AppLanguage.MALAYALAM -> CatchupLanguage.Malayalam

            AppLanguage.ENGLISH -> CatchupLanguage.Tamil

        }


    /**
     * An apiValue that is not a number gives null.
     */
    private fun AppLanguage.toMovieLanguageParam(): Int? = apiValue.toIntOrNull()


    /**
     * This guard reads the row as it stands now; the fetch runs in the suspending overload, which
     * gets this row snapshot and both lambdas so it can read and write the same row later.
     */
    private fun loadMovieRow(
        updater: (HomeUiState, MovieRowState) -> HomeUiState,
        selector: (HomeUiState) -> MovieRowState
    ) {
        val row = selector(_uiState.value)
        if (row.isLoading || !row.canPaginate) return
        viewModelScope.launch { loadMovieRow(updateRow = updater, initialRow = row, selectRow = selector) }
    }



    /**
     * Each loadNext function pairs a setter with a getter for one HomeUiState field, and both must
     * name the same field.
     */
    fun loadNextLatest() {

        loadMovieRow(

            updater = { state, row -> state.copy(latestMovies = row) },

            selector = { it.latestMovies }

        )

    }


    fun loadNextFavourite() {

        loadMovieRow(

            updater = { state, row -> state.copy(favouriteMovies = row) },

            selector = { it.favouriteMovies }

        )

    }


    fun loadNext2023() {

        loadMovieRow(

            updater = { state, row -> state.copy(movies2023 = row) },

            selector = { it.movies2023 }

        )

    }


    fun loadNext2024() {

        loadMovieRow(

            updater = { state, row -> state.copy(movies2024 = row) },

            selector = { it.movies2024 }

        )

    }


    /**
     * Each call asks at most one row for its next page.
     */
    fun appendHomeRowsSmart(

        preferredRow: String? = null

    ) {

        // Only rows that already have items qualify, so rows that are still empty never count.
        fun canShipLoad(state: HomeUiState, key: String): Boolean {
            val row = rowForKey(state, key)
            return row.movies.isNotEmpty() && row.canPaginate && !row.isLoading
        }
        fun appendNext(key: String) {
            when (key) {
                "latest" -> loadNextLatest()
                "fav" -> loadNextFavourite()
                "2023" -> loadNext2023()
                "2024" -> loadNext2024()
            }
        }
        // The preferred row goes first, then the rows in turn starting at the cursor.
        val order = buildList {
            // A preferred key that is not in smartAppendOrder is ignored.
            if (preferredRow != null && smartAppendOrder.contains(preferredRow)) {
                add(preferredRow)
            }
            for (idx in smartAppendOrder.indices) {
                // Example: with the cursor at 2 and "fav" preferred, the order is fav, 2023,
                // latest, 2024.
                val key = smartAppendOrder[(smartAppendCursor + idx) % smartAppendOrder.size]
                if (!contains(key)) add(key)
            }
        }
        val state = _uiState.value
        // If no row qualifies, nothing loads and the cursor stays where it is.
        val selected = order.firstOrNull { key ->
            canShipLoad(state, key)
        } ?: return
        // The cursor moves past the chosen row, even when that row was the preferred one. Example:
        // choosing "2023" (index 2) sets the cursor to 3.
        smartAppendCursor = (smartAppendOrder.indexOf(selected) + 1) % smartAppendOrder.size
        appendNext(selected)
    }


    /**
     * This replaces the latest row with an empty row for the new feed, keeping its page size, then
     * loads the first page. Because the update has finished before loadNextLatest reads the state,
     * that call sees the new row and its params.
     */
    fun applyLatestFeed(

        title: String,

        params: MovieParams

    ) {

        viewModelScope.launch {

            _uiState.update {

                it.copy(

                    latestMovies = MovieRowState(
                        title = title,
                        params = params,
                        perPage = it.latestMovies.perPage
                    )

                )

            }

            loadNextLatest()

        }

    }


    /**
     * On success the continue-watching list is reloaded before onResult runs, so the caller's
     * callback sees the refreshed state. A thrown error becomes a response with status "error" and
     * success false.
     */
    fun removeContinueWatching(

        movieId: Long,

        onResult: (ContinueWatchActionResponse) -> Unit

    ) {

        viewModelScope.launch {

            val creds = appPrefs.authCredentialsFlow.first()

            val result = runCatching {

                continueWatchingRepository.removeFromWatchlist(creds?.username.orEmpty(), movieId)

            }.getOrElse {

                ContinueWatchActionResponse(
                    status = "error",
                    message = null,
                    success = false
                )

            }

            // The response's own isSuccess decides this, separately from whether the call threw.
            if (result.isSuccess()) {

                refreshContinueWatchingInternal(creds?.username.orEmpty())

            }

            onResult(result)

        }

    }


    fun toggleWatchedMovie(

        movieId: String,

        title: String,

        posterUrl: String?

    ) {

        viewModelScope.launch {

            val creds = appPrefs.authCredentialsFlow.first()

            val username = creds?.username.orEmpty()

            if (username.isBlank() || movieId.isBlank()) return@launch

            // The direction comes from the local set at the moment of the call.
            val shouldMarkWatched = movieId !in _uiState.value.watchedMovieIds

            // Optimistic update, rolled back below if the server does not confirm it.
            _uiState.update { state ->

                if (shouldMarkWatched) {

                    state.copy(watchedMovieIds = state.watchedMovieIds + movieId)

                } else {

                    state.copy(watchedMovieIds = state.watchedMovieIds - movieId)

                }

            }

            val confirmed = runCatching {
                // A movieId that is not a number throws here, and the error is caught, so the
                // toggle is rolled back.
                val id = movieId.toLong()
                if (shouldMarkWatched) {
                    watchedRepository.markMovieWatched(username, id, title, posterUrl)
                } else {
                    watchedRepository.unmarkMovieWatched(username, id)
                }
            }.getOrDefault(false)
            // A thrown call counts as unconfirmed and is rolled back the same way as an explicit
            // failure.
            if (!confirmed) {

                // The rollback applies the opposite change to whatever set is current instead of
                // restoring a snapshot, so changes made in the meantime survive.
                _uiState.update { state ->

                    if (shouldMarkWatched) {

                        state.copy(watchedMovieIds = state.watchedMovieIds - movieId)

                    } else {

                        state.copy(watchedMovieIds = state.watchedMovieIds + movieId)

                    }

                }

            }

        }

    }


    /**
     * This lets the UI dismiss an error once it has been shown.
     */
    fun clearErrorMessage() {

        _uiState.update { state ->

            state.copy(errorMessage = null)

        }

    }

}
