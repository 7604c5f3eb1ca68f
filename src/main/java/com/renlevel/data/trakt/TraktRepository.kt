/*
 * Wraps a Trakt API client and a TMDB client so callers get movie lists, device-login steps and
 * watchlist edits as TraktResult or TraktPollResult values instead of exceptions. Read calls run
 * through safeCall, and most chart lists are cut to 30 entries. They then pass through
 * enrichWrappedResult or enrichMoviesResult, which use enrichMovieFromTmdb and a shared concurrent
 * cache keyed by TMDB id to fill in a missing poster path or rating. Write calls run through
 * safeMutate, which checks the HTTP status. Both wrappers clear the stored token on an
 * authorization failure, so isAuthenticated reads false afterwards.
 */
package com.renlevel.data.trakt

import com.renlevel.data.remote.api.TmdbApi
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.Response

/** TMDB API read access token used to fetch missing posters and ratings. */
private const val TMDB_API_BEARER_V4_JWT = "YOUR_TMDB_API_READ_ACCESS_TOKEN"

/**
 * Sent both in the device code request and in each token poll.
 */
private const val TRAKT_CLIENT_ID = "YOUR_TRAKT_CLIENT_ID"

/**
 * Used only in the token poll, together with the device code and the client id.
 */
private const val TRAKT_CLIENT_SECRET = "YOUR_TRAKT_CLIENT_SECRET"

class TraktRepository(
    private val api: TraktApi,
    val tokenStore: TraktTokenStore,
    private val tmdbApi: TmdbApi
) {
    /** Cache per tmdbId: (poster_path, vote_average). */
    private val tmdbDetailsCache = ConcurrentHashMap<Int, Pair<String?, Double?>>()

    /**
     * Read from the token store on every access, so it reflects a clearToken done by safeCall,
     * safeMutate or logout.
     */
    val isAuthenticated: Boolean get() = tokenStore.isAuthenticated()

    private suspend fun enrichMovieFromTmdb(movie: TraktMovie): TraktMovie {
        // A movie with no TMDB id, or with an id of zero or below, is returned unchanged because
        // there is nothing to look up.
        val tmdbId = movie.ids.tmdb?.takeIf { it > 0 } ?: return movie
        val hasPoster = !movie.tmdbPosterPath.isNullOrBlank()
        // Skip the TMDB lookup when both poster and rating are already present.
        val hasRating = (movie.tmdbVoteAverage ?: 0.0) > 0.0
        if (hasPoster && hasRating) return movie
        // Only successful lookups are cached; failures are retried on the next call.
        val details = tmdbDetailsCache[tmdbId] ?: runCatching {
            val d = tmdbApi.getMovieDetails(tmdbId, true, "Bearer $TMDB_API_BEARER_V4_JWT")
            // A TMDB rating of 0.0 or less is cached as null, so the copy below keeps whatever
            // rating the movie already had.
            Pair(d.posterPath, d.voteAverage.takeIf { it > 0.0 })
        }.getOrNull()?.also { tmdbDetailsCache[tmdbId] = it } ?: return movie
        // Each field is replaced only when TMDB gave a usable value. For example, a cached pair of
        // (null, 7.2) keeps the movie's existing poster path and sets its rating to 7.2.
        return movie.copy(
            tmdbPosterPath = details.first?.takeIf { it.isNotBlank() } ?: movie.tmdbPosterPath,
            tmdbVoteAverage = details.second ?: movie.tmdbVoteAverage
        )
    }

    /**
     * The map runs the suspend lookups one after another in list order, not in parallel.
     */
    private suspend fun enrichMovies(movies: List<TraktMovie>): List<TraktMovie> =
        movies.map { enrichMovieFromTmdb(it) }

    private suspend fun enrichMoviesResult(
        result: TraktResult<List<TraktMovie>>
    ): TraktResult<List<TraktMovie>> = when (result) {
        is TraktResult.Success -> TraktResult.Success(enrichMovies(result.data))
        is TraktResult.Error -> result
        // Non-success results carry no movies, so they are passed through as they are.
        TraktResult.NotAuthenticated -> result
        TraktResult.TokenExpired -> result
    }

    /**
     * Generic form of enrichMoviesResult for wrapper rows such as trending or watchlist entries.
     * getMovie pulls out the TraktMovie, and setMovie builds a copy of the row that holds the
     * enriched movie. The list keeps its order and size.
     */
    private suspend fun <T> enrichWrappedResult(
        result: TraktResult<List<T>>,
        getMovie: (T) -> TraktMovie,
        setMovie: (T, TraktMovie) -> T
    ): TraktResult<List<T>> = when (result) {
        is TraktResult.Success -> TraktResult.Success(
            result.data.map { item -> setMovie(item, enrichMovieFromTmdb(getMovie(item))) }
        )
        is TraktResult.Error -> result
        TraktResult.NotAuthenticated -> result
        TraktResult.TokenExpired -> result
    }

    /**
     * Cancellation is rethrown so that coroutine cancellation still propagates; every other
     * throwable becomes a result value.
     */
    private suspend fun <T> safeCall(block: suspend () -> T): TraktResult<T> {
        return try {
            TraktResult.Success(block())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Authorization failure is detected only from the exception message. A message
            // containing "401" or "Unauthorized" clears the token and yields TokenExpired. Any
            // other message becomes Error, or "Network error" when the message is null.
            if (e.message?.contains("401") == true || e.message?.contains("Unauthorized") == true) {
                tokenStore.clearToken()
                TraktResult.TokenExpired
            } else {
                TraktResult.Error(e.message ?: "Network error")
            }
        }
    }

    /**
     * Write calls return a Response, so a 401 is read from the status code rather than from a
     * message; a 404, for example, becomes Error("HTTP 404"). An exception thrown here is never
     * treated as an authorization failure and leaves the token in place.
     */
    private suspend fun safeMutate(block: suspend () -> Response<Unit>): TraktResult<Unit> {
        return try {
            val resp = block()
            when {
                resp.isSuccessful -> TraktResult.Success(Unit)
                resp.code() == 401 -> { tokenStore.clearToken(); TraktResult.TokenExpired }
                else -> TraktResult.Error("HTTP ${resp.code()}")
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            TraktResult.Error(e.message ?: "Network error")
        }
    }

    // ── Device flow ──────────────────────────────────────────────────────────

    suspend fun getDeviceCode(): TraktResult<DeviceCodeResponse> {
        // First step of the device login; a failure becomes Error, with "Unknown error" when it
        // has no message.
        return try {
            val resp = api.getDeviceCode(DeviceCodeRequest(TRAKT_CLIENT_ID))
            TraktResult.Success(resp)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            TraktResult.Error(e.message ?: "Unknown error")
        }
    }

    /**
     * Makes exactly one poll and returns, so repeating on Pending or SlowDown is up to the caller.
     * A received token is returned here, not stored, and a network failure does not touch the
     * token store.
     */
    suspend fun pollDeviceToken(deviceCode: String): TraktPollResult {
        val resp = try {
            api.pollDeviceToken(
                DeviceTokenRequest(
                    deviceCode,
                    TRAKT_CLIENT_ID,
                    TRAKT_CLIENT_SECRET
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return TraktPollResult.Error(e.message ?: "Network error")
        }
        return when (resp.code()) {
            200 -> {
                // A 200 response without a body or without an access token is reported as
                // Error("Empty token").
                val token = resp.body()?.accessToken
                if (token != null) TraktPollResult.Success(token)
                else TraktPollResult.Error("Empty token")
            }
            400 -> TraktPollResult.Pending
            410 -> TraktPollResult.Expired
            429 -> TraktPollResult.SlowDown
            else -> TraktPollResult.Error("HTTP ${resp.code()}")
        }
    }

    // ── Movies ───────────────────────────────────────────────────────────────

    suspend fun getTrending(): TraktResult<List<TraktTrendingMovie>> {
        // Only the first 30 entries are kept, which also limits the TMDB lookups per call to 30.
        val result = safeCall { api.getTrending().take(30) }
        return enrichWrappedResult(result, { it.movie }, { item, movie -> item.copy(movie = movie) })
    }

    suspend fun getPopular(): TraktResult<List<TraktMovie>> {
        val result = safeCall { api.getPopular().take(30) }
        return enrichMoviesResult(result)
    }

    suspend fun getAnticipated(): TraktResult<List<TraktAnticipatedMovie>> {
        val result = safeCall { api.getAnticipated().take(30) }
        return enrichWrappedResult(result, { it.movie }, { item, movie -> item.copy(movie = movie) })
    }

    // ── History / collezioni ─────────────────────────────────────────────────

    suspend fun getWatched(): TraktResult<List<TraktWatchedMovie>> {
        val result = safeCall { api.getWatched().take(30) }
        return enrichWrappedResult(result, { it.movie }, { item, movie -> item.copy(movie = movie) })
    }

    suspend fun getCollected(): TraktResult<List<TraktCollectedMovie>> {
        val result = safeCall { api.getCollected().take(30) }
        return enrichWrappedResult(result, { it.movie }, { item, movie -> item.copy(movie = movie) })
    }

    suspend fun getBoxOffice(): TraktResult<List<TraktBoxOfficeMovie>> {
        val result = safeCall { api.getBoxOffice().take(30) }
        return enrichWrappedResult(result, { it.movie }, { item, movie -> item.copy(movie = movie) })
    }

    suspend fun getRecommended(): TraktResult<List<TraktUserCountMovie>> {
        val result = safeCall { api.getRecommended().take(30) }
        return enrichWrappedResult(result, { it.movie }, { item, movie -> item.copy(movie = movie) })
    }

    suspend fun getFavorited(): TraktResult<List<TraktUserCountMovie>> {
        val result = safeCall { api.getFavorited().take(30) }
        return enrichWrappedResult(result, { it.movie }, { item, movie -> item.copy(movie = movie) })
    }

    suspend fun getStreamingCharts(): TraktResult<List<TraktTrendingMovie>> {
        val result = safeCall { api.getStreamingCharts().take(30) }
        return enrichWrappedResult(result, { it.movie }, { item, movie -> item.copy(movie = movie) })
    }

    /** Lista "guarda dopo" dell'utente. */
    suspend fun getWatchlist(): TraktResult<List<TraktWatchlistMovie>> {
        // The token is checked before any network call. Unlike the charts, the watchlist is not
        // cut to 30 entries.
        if (!tokenStore.isAuthenticated()) return TraktResult.NotAuthenticated
        val result = safeCall { api.getWatchlist() }
        return enrichWrappedResult(result, { it.movie }, { item, movie -> item.copy(movie = movie) })
    }

    // ── Ricerca ──────────────────────────────────────────────────────────────

    suspend fun searchMovies(query: String): TraktResult<List<TraktSearchResult>> {
        // The query is passed as given, and the results are enriched in the same way as the
        // charts.
        val result = safeCall { api.searchMovies(query) }
        return enrichWrappedResult(result, { it.movie }, { item, movie -> item.copy(movie = movie) })
    }

    // ── Sync watchlist ───────────────────────────────────────────────────────

    suspend fun addToWatchlist(traktId: Int, tmdbId: Int?): TraktResult<Unit> {
        if (!tokenStore.isAuthenticated()) return TraktResult.NotAuthenticated
        // The sync body holds one movie, identified by its Trakt id and, when known, its TMDB id.
        return safeMutate { api.addToWatchlist(TraktSyncBody(listOf(TraktSyncMovie(TraktIds(traktId, tmdbId))))) }
    }

    suspend fun removeFromWatchlist(traktId: Int, tmdbId: Int?): TraktResult<Unit> {
        if (!tokenStore.isAuthenticated()) return TraktResult.NotAuthenticated
        return safeMutate { api.removeFromWatchlist(TraktSyncBody(listOf(TraktSyncMovie(TraktIds(traktId, tmdbId))))) }
    }

    /**
     * Clears only the token; the TMDB details cache is kept.
     */
    fun logout() = tokenStore.clearToken()
}
