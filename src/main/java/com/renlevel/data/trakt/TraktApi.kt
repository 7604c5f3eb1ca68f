/*
 * Declares the Retrofit endpoints for Trakt: device-code OAuth login, movie charts, the user's
 * watchlist, and movie search. Every method is a suspend function and must be called from a
 * coroutine. Methods that return a plain body throw on non-2xx replies. The Response-typed methods
 * (token polling and the watchlist edits) return the status instead, so callers must check it
 * themselves. Login starts with getDeviceCode, after which pollDeviceToken is called.
 */
package com.renlevel.data.trakt

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TraktApi {

    @POST("oauth/device/code")
    suspend fun getDeviceCode(
        @Body body: DeviceCodeRequest
    ): DeviceCodeResponse

    /**
     * Returning Response means a not-yet-authorized or failed poll does not throw; callers must
     * check the status code before reading the token body.
     */
    @POST("oauth/device/token")
    suspend fun pollDeviceToken(
        @Body body: DeviceTokenRequest
    ): Response<TraktTokenResponse>

    /**
     * The extended parameter defaults to "full" here and in the other list calls, so callers get
     * full movie details unless they pass another value.
     */
    @GET("movies/popular")
    suspend fun getPopular(
        @Query("extended") extended: String = "full"
    ): List<TraktMovie>

    @GET("movies/trending")
    suspend fun getTrending(
        @Query("extended") extended: String = "full"
    ): List<TraktTrendingMovie>

    /**
     * The period argument fills the path segment, so the defaults request
     * movies/watched/weekly?extended=full.
     */
    @GET("movies/watched/{period}")
    suspend fun getWatched(
        @Path("period") period: String = "weekly",
        @Query("extended") extended: String = "full"
    ): List<TraktWatchedMovie>

    @GET("movies/anticipated")
    suspend fun getAnticipated(
        @Query("extended") extended: String = "full"
    ): List<TraktAnticipatedMovie>

    @GET("movies/collected/{period}")
    suspend fun getCollected(
        @Path("period") period: String = "weekly",
        @Query("extended") extended: String = "full"
    ): List<TraktCollectedMovie>

    @GET("movies/favorited/{period}")
    suspend fun getFavorited(
        @Path("period") period: String = "weekly",
        @Query("extended") extended: String = "full"
    ): List<TraktUserCountMovie>

    @GET("movies/recommended/{period}")
    suspend fun getRecommended(
        @Path("period") period: String = "weekly",
        @Query("extended") extended: String = "full"
    ): List<TraktUserCountMovie>

    @GET("movies/boxoffice")
    suspend fun getBoxOffice(
        @Query("extended") extended: String = "full"
    ): List<TraktBoxOfficeMovie>

    @GET("movies/streaming")
    suspend fun getStreamingCharts(
        @Query("extended") extended: String = "full"
    ): List<TraktTrendingMovie>

    @GET("sync/watchlist/movies")
    suspend fun getWatchlist(
        @Query("extended") extended: String = "full"
    ): List<TraktWatchlistMovie>

    /**
     * query has no default and must be supplied; limit caps the number of results at 20 unless the
     * caller overrides it.
     */
    @GET("search/movie")
    suspend fun searchMovies(
        @Query("query") query: String,
        @Query("extended") extended: String = "full",
        @Query("limit") limit: Int = 20
    ): List<TraktSearchResult>

    /**
     * Response<Unit> gives the caller the HTTP status while ignoring any reply body; the removal
     * call below works the same way.
     */
    @POST("sync/watchlist")
    suspend fun addToWatchlist(
        @Body body: TraktSyncBody
    ): Response<Unit>

    @POST("sync/watchlist/remove")
    suspend fun removeFromWatchlist(
        @Body body: TraktSyncBody
    ): Response<Unit>

}
