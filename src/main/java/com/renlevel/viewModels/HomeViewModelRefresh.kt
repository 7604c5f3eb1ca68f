/*
 * Refreshes the home screen state in stages: it first shows the cached snapshot, then loads four
 * primary sections at the same time and applies each one as it is awaited, then saves a new
 * snapshot, and finally loads six secondary sections in background jobs. Every state write is a
 * compare-and-set retry on _uiState, either inline or through updateState, so a write from one
 * background job does not overwrite fields set by another. Section errors build up in one ordered
 * map for each pass and are shown as errorMessage. refreshHome loops while refreshRequested is set
 * and cancels the previous pass's background jobs before each new pass.
 */
package com.renlevel.viewModels

import android.util.Log
import com.renlevel.data.cache.HomeSnapshot
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.screens.home.HomeUiState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.LinkedHashMap

/**
 * Retries until compareAndSet succeeds against the value that transform read. transform can
 * therefore run more than once and should only derive a new state from its argument.
 */
private fun HomeViewModel.updateState(transform: (HomeUiState) -> HomeUiState) {
    while (true) {
        val old = _uiState.value
        val new = transform(old)
        if (_uiState.compareAndSet(old, new)) return
    }
}

/**
 * Records one section's failure and rewrites errorMessage from every error recorded so far in this
 * pass. A null error, a null message or a blank message changes nothing. A repeated section
 * replaces its message but keeps its first position in the map. For example, Hero "timeout" then
 * Latest "404" gives "Hero: timeout\nLatest: 404".
 */
private fun HomeViewModel.reportErrorFromResult(
    errors: LinkedHashMap<String, String>,
    section: String,
    error: Throwable?
) {
    if (error != null) {
        val message = error.message ?: return
        if (message.isNotBlank()) {
            errors[section] = message
            while (true) {
                val old = _uiState.value
                val roughMessage = errors.entries.joinToString(separator = "\n") { "${it.key}: ${it.value}" }
                val errorMessage = roughMessage.takeIf { it.isNotBlank() }
                val new = old.copy(errorMessage = errorMessage)
                if (_uiState.compareAndSet(old, new)) return
            }
        }
    }
}

/**
 * Fallback hero: the state changes only when heroItems is still empty, and then the given movie
 * becomes the single hero item. Latest is applied before favourite, so favourite's first movie is
 * used only when latest also gave none.
 */
private fun HomeViewModel.setHeroIfEmpty(firstMovie: MovieDto?) {
    if (firstMovie != null) {
        while (true) {
            val old = _uiState.value
            val new = if (old.heroItems.isEmpty()) {
                old.copy(
                    hero = firstMovie,
                    heroItems = listOf(firstMovie),
                    isInitialContentReady = true
                )
            } else {
                old
            }
            if (_uiState.compareAndSet(old, new)) return
        }
    }
}

internal suspend fun HomeViewModel.refreshHome() {
    // Children started here belong to the caller's job and are not awaited by this function.
    val scope = CoroutineScope(currentCoroutineContext())
    // Holds the upcoming and secondary-section jobs of the previous pass, so the next pass can
    // cancel them.
    var backgroundSectionJobs = emptyList<Job>()

    // Runs again when another refresh was requested while the previous one was in progress.
    while (refreshRequested) {
        // Cleared before the work starts, so a request that arrives during this pass sets the flag
        // again and causes one more pass.
        refreshRequested = false
        try {
            // Waits for the old background jobs to stop, so results from a stale pass cannot
            // overwrite the state that is being reset below.
            backgroundSectionJobs.forEach { it.cancelAndJoin() }
            val cached = homeSnapshotCache.load()
            while (true) {
                val old = _uiState.value
                // Starts from the cached snapshot when one exists, so the spinner shows only when
                // there is no cache. The transient rows and the previous errors are cleared.
                // catchupChannels is not reset here.
                val new = old.copy(
                    hero = cached?.heroItems?.firstOrNull(),
                    heroItems = cached?.heroItems ?: emptyList(),
                    seriesHeroItems = cached?.seriesHeroItems ?: emptyList(),
                    isLoading = cached == null,
                    isInitialContentReady = !cached?.heroItems.isNullOrEmpty(),
                    continueWatching = emptyList(),
                    upcomingMovies = emptyList(),
                    popularActors = emptyList(),
                    errorMessage = null
                )
                if (_uiState.compareAndSet(old, new)) break
            }

            // Suspends until the language flow emits its first value. The same language is used
            // later for catchup and, converted, for actors.
            val appLanguage = appPrefs.languageFlow.first()
            val contentLanguageParam = appLanguage.toActorLanguageParam()

            val current = _uiState.value

            val favouriteBase = current.favouriteMovies
            val latestBase = current.latestMovies
            val moviesBase = current.movies2024
            val seriesBase = current.movies2023

            // The favourite row is seeded from the snapshot's seriesResponse, and the latest row
            // from latestMoviesResponse.
            val cachedMovies = cached?.seriesResponse
            val cachedSeries = cached?.latestMoviesResponse

            // Each row keeps its other fields from the current state and is reset to page 1 with
            // no language filter.
            val favouriteSection = favouriteBase.copy(
                title = "Recently Added Series",
                response = cachedMovies,
                params = favouriteBase.params.copy(
                    language = null
                ),
                page = 1,
                isLoading = false
            )

            val latestSection = latestBase.copy(
                title = "Recently Added Movies",
                response = cachedSeries,
                params = latestBase.params.copy(
                    language = null
                ),
                page = 1,
                isLoading = false
            )

            // These two rows start with no response and get their data only in the background
            // phase.
            val movies2024Section = moviesBase.copy(
                title = "Recently Added Indian Series",
                response = null,
                params = moviesBase.params.copy(
                    category = 78,
                    sort = null,
                    language = null
                ),
                page = 1,
                isLoading = false
            )

            val movies2023Section = seriesBase.copy(
                title = "Recently Added TV Shows",
                response = null,
                params = seriesBase.params.copy(
                    category = 82,
                    sort = null,
                    language = null
                ),
                page = 1,
                isLoading = false
            )

            // Publishes all four reset rows in one atomic write, so the UI never shows some rows
            // reset and others not.
            while (true) {
                val old = _uiState.value
                val new = old.copy(
                    favouriteMovies = favouriteSection,
                    latestMovies = latestSection
                ).copy(
                    movies2024 = movies2024Section,
                    movies2023 = movies2023Section
                )
                if (_uiState.compareAndSet(old, new)) break
            }

            // All four primary loads start together. They are awaited one by one below, so a slow
            // hero delays how soon latest and favourite are applied, but not how soon they are
            // fetched.
            val heroDeferred = scope.async { loadHero() }
            val homeSeriesHeroDeferred = scope.async { fetchSeriesHero() }
            val favouriteDeferred = scope.async { loadSeries(favouriteSection) }
            val latestDeferred = scope.async { loadLatest(latestSection) }

            val heroResult = heroDeferred.await()
            val errors = LinkedHashMap<String, String>()
            val heroItems = heroResult.getOrNull().orEmpty()
            reportErrorFromResult(errors, "Hero", heroResult.exceptionOrNull())

            val heroFirst = heroItems.firstOrNull()
            // The fresh hero list replaces the cached one even when it is empty. The latest and
            // favourite fallbacks can refill it later.
            while (true) {
                val old = _uiState.value
                val new = old.copy(
                    hero = heroFirst,
                    heroItems = heroItems,
                    isInitialContentReady = heroItems.isNotEmpty()
                )
                if (_uiState.compareAndSet(old, new)) break
            }

            val seriesHeroResult = homeSeriesHeroDeferred.await()
            val seriesHeroItems = seriesHeroResult.getOrNull()?.data.orEmpty()
            val seriesHeroError = seriesHeroResult.exceptionOrNull()
            // A series hero failure is only logged and never reaches errorMessage. It still clears
            // any cached series hero items to an empty list.
            if (seriesHeroError != null) {
                Log.w("HomeViewModel", "seriesHeroLoadSkipped", seriesHeroError)
            }
            updateState { it.copy(seriesHeroItems = seriesHeroItems) }

            val latestResult = latestDeferred.await()
            val latestResponse = latestResult.getOrNull()

            val latestFirstTitle = latestResponse?.data?.firstOrNull()?.title
            val debugLabel = "First:"
            val debugValue = latestFirstTitle ?: "null"
            Log.d(debugLabel, debugValue)

            reportErrorFromResult(errors, "Latest", latestResult.exceptionOrNull())
            updateState { old ->
                val baseLatest = old.latestMovies
                // A missing response counts as 0 loaded of 0 total. For example, with 20 items and
                // a pagination count of 135, the call receives (20, 135, 20, perPage).
                val loadedCount = latestResponse?.data?.size ?: 0
                val totalCount = latestResponse?.pagination?.count ?: 0
                // page becomes 2 once the first page has been applied.
                old.copy(
                    latestMovies = baseLatest.copy(
                        title = "Recently Added Movies",
                        page = 2,
                        canPaginate = calculateCanPaginate(loadedCount, totalCount, loadedCount, baseLatest.perPage),
                        response = latestResponse
                    )
                )
            }
            setHeroIfEmpty(firstMovie = latestResponse?.data?.firstOrNull())

            val favouriteResult = favouriteDeferred.await()
            val favouriteResponse = favouriteResult.getOrNull()
            reportErrorFromResult(errors, "Series", favouriteResult.exceptionOrNull())
            updateState { old ->
                val baseFavourite = old.favouriteMovies
                val loadedCount = favouriteResponse?.data?.size ?: 0
                val totalCount = favouriteResponse?.pagination?.count ?: 0
                old.copy(
                    favouriteMovies = baseFavourite.copy(
                        title = "Recently Added Series",
                        page = 2,
                        canPaginate = calculateCanPaginate(loadedCount, totalCount, loadedCount, baseFavourite.perPage),
                        response = favouriteResponse
                    )
                )
            }
            setHeroIfEmpty(firstMovie = favouriteResponse?.data?.firstOrNull())

            // The page counts as ready when either hero field is set. Loading ends here, before
            // any secondary section has arrived.
            updateState { old ->
                val ready = old.heroItems.isNotEmpty() || old.hero != null
                old.copy(isLoading = false, isInitialContentReady = ready)
            }

            refreshWatchedMovies()

            // The snapshot holds only the hero and the two primary rows as they stand now. The
            // secondary rows loaded afterwards are not cached.
            val finalState = _uiState.value
            homeSnapshotCache.save(
                HomeSnapshot(
                    finalState.heroItems,
                    finalState.seriesHeroItems,
                    finalState.latestMovies.response,
                    finalState.favouriteMovies.response,
                    System.currentTimeMillis()
                )
            )

            // All six secondary loads start together. They are children of the caller's job and
            // are not awaited before the loop moves on.
            val indianSeriesDeferred = scope.async { loadIndianSeries(movies2024Section) }
            val tvShowsDeferred = scope.async { fetchTvShowsRow(movies2023Section) }
            val catchupDeferred = scope.async { loadCatchup(appLanguage) }
            val upcomingMoviesDeferred = scope.async { fetchUpcomingMovies() }
            val continueWatchingDeferred = scope.async { loadContinueWatching() }
            val actorsDeferred = scope.async { loadActors(contentLanguageParam) }

            // Upcoming is applied on its own, so it can appear without waiting for the slower
            // sections.
            val upcomingJob = scope.launch {
                val upcomingResult = upcomingMoviesDeferred.await()
                reportErrorFromResult(errors, "Upcoming", upcomingResult.exceptionOrNull())
                updateState { it.copy(upcomingMovies = upcomingResult.getOrNull().orEmpty()) }
            }

            // Waits for all five results, then records their errors and applies them in one
            // update, so these rows appear together.
            val sectionsJob = scope.launch {
                val indianSeriesResult = indianSeriesDeferred.await()
                val tvShowsResult = tvShowsDeferred.await()
                val catchupResult = catchupDeferred.await()
                val continueWatchingResult = continueWatchingDeferred.await()
                val actorsResult = actorsDeferred.await()
                reportErrorFromResult(errors, "Indian Series", indianSeriesResult.exceptionOrNull())
                reportErrorFromResult(errors, "TV Shows", tvShowsResult.exceptionOrNull())
                reportErrorFromResult(errors, "Catchup", catchupResult.exceptionOrNull())
                reportErrorFromResult(errors, "Continue Watching", continueWatchingResult.exceptionOrNull())
                reportErrorFromResult(errors, "Actors", actorsResult.exceptionOrNull())
                updateState {
                    it.copy(
                        movies2024 = it.movies2024.copy(response = indianSeriesResult.getOrNull()),
                        movies2023 = it.movies2023.copy(response = tvShowsResult.getOrNull()),
                        catchupChannels = catchupResult.getOrNull().orEmpty(),
                        continueWatching = continueWatchingResult.getOrNull().orEmpty(),
                        popularActors = actorsResult.getOrNull().orEmpty()
                    )
                }
            }
            // The next pass cancels these jobs. After the last pass they keep running under the
            // caller's job.
            backgroundSectionJobs = listOf(upcomingJob, sectionsJob)
        } catch (cancellation: CancellationException) {
            // Rethrown so that cancellation ends the refresh and is not shown as a load error.
            throw cancellation
        } catch (error: Throwable) {
            // A failure that escapes any step above ends this pass. The loop still runs again if
            // refreshRequested was set in the meantime.
            val rawMessage = error.message
            val message = if (rawMessage.isNullOrBlank()) {
                "Unable to load home screen."
            } else {
                rawMessage
            }

            Log.e("HomeViewModel", "homeRefreshFailed", error)
            appEventLogger.logCriticalIssue(
                "home_refresh_failed",
                error.stackTraceToString()
            )

            while (true) {
                val old = _uiState.value
                // Only loading and the message change. The rows already published in this pass
                // stay as they are.
                val new = old.copy(isLoading = false, errorMessage = message)
                if (_uiState.compareAndSet(old, new)) break
            }
        }
    }
}
