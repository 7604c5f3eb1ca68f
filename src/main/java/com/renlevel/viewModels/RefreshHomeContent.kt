/*
 * Applies five home sections whose fetches were already started, all in one state update. Each
 * result is awaited, and each failure is stored by section name in the caller's errors map. A
 * failed section becomes a null row or an empty list and does not stop the refresh. When there are
 * no hero items yet, the first loaded series or show becomes the hero.
 */
package com.renlevel.viewModels

import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.model.ActorDto
import com.renlevel.data.model.MoviesResponseDto
import com.renlevel.data.watchlist.ContinueWatchItem
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.update

private suspend fun HomeViewModel.refreshHomeContent(
    indianSeriesDeferred: Deferred<Result<MoviesResponseDto>>,
    tvShowsDeferred: Deferred<Result<MoviesResponseDto>>,
    catchupDeferred: Deferred<Result<List<CatchupChannel>>>,
    continueWatchingDeferred: Deferred<Result<List<ContinueWatchItem>>>,
    actorsDeferred: Deferred<Result<List<ActorDto>>>,
    errors: MutableMap<String, Throwable>
) {
    // All five are awaited before anything is recorded, so the update never runs with a section
    // still pending.
    val indianSeriesResult = indianSeriesDeferred.await()
    val tvShowsResult = tvShowsDeferred.await()
    val catchupResult = catchupDeferred.await()
    val continueWatchingResult = continueWatchingDeferred.await()
    val actorsResult = actorsDeferred.await()
    recordFailure(errors, "Indian Series", indianSeriesResult.exceptionOrNull())
    recordFailure(errors, "TV Shows", tvShowsResult.exceptionOrNull())
    recordFailure(errors, "Catchup", catchupResult.exceptionOrNull())
    recordFailure(errors, "Continue Watching", continueWatchingResult.exceptionOrNull())
    recordFailure(errors, "Actors", actorsResult.exceptionOrNull())

    // A failed fetch gives null here, so that row's response is cleared and its pagination counts
    // fall back to 0.
    val indianSeries = indianSeriesResult.getOrNull()
    val tvShows = tvShowsResult.getOrNull()
    // Both rows get page 2 because this response counts as page 1. Continue watching keeps its
    // first 10 items: 12 items show 10 with continueWatchingHasMore true, while exactly 10 show
    // all of them with it false. continueWatchingVersion goes up by one on every call.
    _uiState.update { state ->
        val refreshed = state.copy(
            movies2024 = state.movies2024.copy(
                title = "Recently Added Indian Series",
                response = indianSeries,
                page = 2,
                canPaginate = calculateCanPaginate(
                    loadedCount = indianSeries?.data?.size ?: 0,
                    totalCount = indianSeries?.pagination?.count ?: 0,
                    pageLoadedCount = indianSeries?.data?.size ?: 0,
                    perPage = state.movies2024.perPage
                )
            ),
            movies2023 = state.movies2023.copy(
                title = "Recently Added TV Shows",
                response = tvShows,
                page = 2,
                canPaginate = calculateCanPaginate(
                    loadedCount = tvShows?.data?.size ?: 0,
                    totalCount = tvShows?.pagination?.count ?: 0,
                    pageLoadedCount = tvShows?.data?.size ?: 0,
                    perPage = state.movies2023.perPage
                )
            ),
            catchupChannels = catchupResult.getOrNull().orEmpty(),
            continueWatching = continueWatchingResult.getOrNull().orEmpty().take(10),
            continueWatchingHasMore = continueWatchingResult.getOrNull().orEmpty().size > 10,
            continueWatchingVersion = state.continueWatchingVersion + 1,
            popularActors = actorsResult.getOrNull().orEmpty()
        )
        // Without hero items yet, fall back to the first loaded series or show
        if (refreshed.heroItems.isEmpty()) {
            val firstItem = indianSeries?.data?.firstOrNull() ?: tvShows?.data?.firstOrNull()
            if (firstItem != null) {
                // hero and heroItems both take the single fallback item, and only this branch sets
                // isInitialContentReady.
                refreshed.copy(
                    hero = firstItem,
                    heroItems = listOf(firstItem),
                    isInitialContentReady = true
                )
            } else {
                // Neither row had an item, so the hero stays empty and readiness is left as it
                // was.
                refreshed
            }
        } else {
            refreshed
        }
    }
}

/** Keeps the failure of one home section under its name; a section that loaded adds nothing. */
internal fun recordFailure(errors: MutableMap<String, Throwable>, section: String, error: Throwable?) {
    // A later failure under the same section name replaces the earlier one.
    if (error != null) errors[section] = error
}
