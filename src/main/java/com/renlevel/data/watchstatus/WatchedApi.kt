/*
 * Retrofit calls that fetch watched status: per-episode lists for a series or a catch-up
 * programme, and a bulk POST that covers many movies in one request.
 */
package com.renlevel.data.watchstatus

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface WatchedApi {

    @GET("kodi/web/continue_watchlist/api/watched/series/list")
    suspend fun getWatchedSeriesEpisodes(
        @Query("user_id") userId: String,
        @Query("series_id") seriesId: String
    ): WatchedSeriesEpisodesResponse

    @GET("kodi/web/continue_watchlist/api/watched/popular-catchup/list")
    suspend fun getWatchedPopularCatchupEpisodes(
        @Query("user_id") userId: String,
        @Query("channel_name") channelName: String,
        @Query("program_title") programTitle: String
    ): WatchedPopularCatchupEpisodesResponse

    /**
     * One call covers every id in the request, and the results come back keyed by the id as a
     * string in WatchedMovieBulkData.
     */
    @POST("kodi/web/continue_watchlist/api/watched/movie/bulk")
    suspend fun getWatchedMovieStatuses(
        @Body request: WatchedMovieBulkRequest
    ): WatchedMovieBulkResponse
}
