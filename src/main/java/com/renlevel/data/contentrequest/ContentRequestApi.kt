/*
 * Declares Retrofit suspend calls that all go to index.php and pick the endpoint through the r
 * query parameter, which is marked encoded so Retrofit does not percent-encode it. Login returns
 * the token; each other call takes the full Authorization header value from the caller.
 */
package com.renlevel.data.contentrequest

import com.google.gson.JsonElement
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * REST calls through index.php, with the API route passed as r=/api/v1/...
 */
interface ContentRequestApi {

    @POST("index.php")
    suspend fun login(
        @Query("r", encoded = true) route: String = "/api/v1/auth/login",
        @Body body: ContentRequestLoginBody,
    ): Response<ContentRequestLoginResponse>

    @GET("index.php")
    suspend fun searchTv(
        @Header("Authorization") bearerToken: String,
        @Query("r", encoded = true) route: String = "/api/v1/tv/search",
        @Query("q") query: String,
    ): Response<TmdbTvSearchResponse>

    @GET("index.php")
    suspend fun getTrending(
        @Header("Authorization") bearerToken: String,
        @Query("r", encoded = true) route: String = "/api/v1/tv/trending",
    ): Response<TmdbTvSearchResponse>

    /**
     * The route has no default, so callers must build the full details route for the show they
     * want.
     */
    @GET("index.php")
    suspend fun getTvDetails(
        @Header("Authorization") bearerToken: String,
        @Query("r", encoded = true) route: String,
    ): Response<TmdbTvDetailResponse>

    /**
     * The result is a raw JsonElement, so the caller must parse its shape.
     */
    @GET("index.php")
    suspend fun getMyRequests(
        @Header("Authorization") bearerToken: String,
        @Query("r", encoded = true) route: String = "/api/v1/requests/mine",
    ): Response<JsonElement>

    /**
     * Sort defaults to votes, but status has no default and must always be given.
     */
    @GET("index.php")
    suspend fun listRequests(
        @Header("Authorization") bearerToken: String,
        @Query("r", encoded = true) route: String = "/api/v1/requests",
        @Query("sort") sort: String = "votes",
        @Query("status") status: String,
    ): Response<JsonElement>

    /**
     * The route has no default; the caller passes the complete vote route for the target request.
     */
    @POST("index.php")
    suspend fun voteForRequest(
        @Header("Authorization") bearerToken: String,
        @Query("r", encoded = true) route: String,
    ): Response<VoteResponse>

    @POST("index.php")
    suspend fun submitRequest(
        @Header("Authorization") bearerToken: String,
        @Query("r", encoded = true) route: String = "/api/v1/requests",
        @Body body: SubmitRequestBody,
    ): Response<SubmitRequestResponse>
}
