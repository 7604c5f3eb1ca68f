/*
 * Declares the Retrofit endpoints for user favourites and TV favourite categories, all under the
 * kodi/web/continue_watchlist/api path. Each is a suspend call that takes the Authorization header
 * value exactly as the caller passes it. Each returns the raw Response<ResponseBody>, so callers
 * must check the status and parse the body themselves. Writes go as POST request bodies, and reads
 * go as GET query parameters.
 */
package com.renlevel.data.favourites

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface FavouritesApi {
    @POST("kodi/web/continue_watchlist/api/favourite/add")
    suspend fun addFavourite(
        @Header("Authorization") authorization: String,
        @Body request: FavouriteToggleRequest
    ): Response<ResponseBody>

    @POST("kodi/web/continue_watchlist/api/favourite/remove")
    suspend fun removeFavourite(
        @Header("Authorization") authorization: String,
        @Body request: FavouriteToggleRequest
    ): Response<ResponseBody>

    @GET("kodi/web/continue_watchlist/api/favourite/list")
    suspend fun listFavourites(
        @Header("Authorization") authorization: String,
        @Query("user_id") userId: String,
        @Query("type") type: String,
        @Query("category") category: String? = null
    ): Response<ResponseBody>

    /**
     * Filters besides userId may be null and are then omitted, allowing any mix of type, id and
     * title.
     */
    @GET("kodi/web/continue_watchlist/api/favourite/search")
    suspend fun searchFavourites(
        @Header("Authorization") authorization: String,
        @Query("user_id") userId: String,
        @Query("type") type: String? = null,
        @Query("id") id: String? = null,
        @Query("title") title: String? = null
    ): Response<ResponseBody>

    /**
     * TV categories use a separate tv/category path with one request type per operation.
     */
    @GET("kodi/web/continue_watchlist/api/tv/category/list")
    suspend fun listTvCategories(
        @Header("Authorization") authorization: String,
        @Query("user_id") userId: String
    ): Response<ResponseBody>

    @POST("kodi/web/continue_watchlist/api/tv/category/create")
    suspend fun createTvCategory(
        @Header("Authorization") authorization: String,
        @Body request: TvFavouriteCategoryRequest
    ): Response<ResponseBody>

    @POST("kodi/web/continue_watchlist/api/tv/category/edit")
    suspend fun editTvCategory(
        @Header("Authorization") authorization: String,
        @Body request: TvFavouriteCategoryEditRequest
    ): Response<ResponseBody>

    @POST("kodi/web/continue_watchlist/api/tv/category/delete")
    suspend fun deleteTvCategory(
        @Header("Authorization") authorization: String,
        @Body request: TvFavouriteCategoryDeleteRequest
    ): Response<ResponseBody>
}
