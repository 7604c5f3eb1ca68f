/*
 * Declares Retrofit calls for continue-watching lists. Reads go to one GET script and writes go to
 * POST scripts, and every response comes back as untyped JSON for the caller to parse.
 */
package com.renlevel.data.watchlist

import com.google.gson.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ContinueWatchingApi {

    /**
     * A null movieId leaves the query parameter out, so the request asks for the user's whole
     * list.
     */
    @GET("kodi/web/continue_watchlist/watchlist_get.php")
    suspend fun getWatchlist(
        @Query("username") username: String,
        @Query("movie_id") movieId: Long? = null
    ): JsonElement

    @GET("kodi/web/continue_watchlist/watchlist_get.php")
    suspend fun getCompletedWatchlist(
        @Query("username") username: String,
        @Query("completed") completed: Int = 1
    ): JsonElement

    @POST("kodi/web/continue_watchlist/watchlist_save.php")
    suspend fun saveWatchlist(@Body item: ContinueWatchItem): JsonElement

    /**
     * These three calls share one script and one body type, so only the request contents can tell
     * them apart.
     */
    @POST("kodi/web/continue_watchlist/watchlist_delete.php")
    suspend fun deleteWatchlist(@Body request: ContinueWatchDeleteRequest): JsonElement

    @POST("kodi/web/continue_watchlist/watchlist_delete.php")
    suspend fun removeWatchlist(@Body request: ContinueWatchDeleteRequest): JsonElement

    @POST("kodi/web/continue_watchlist/watchlist_delete.php")
    suspend fun clearWatchlist(@Body request: ContinueWatchDeleteRequest): JsonElement
}
