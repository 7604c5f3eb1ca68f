/*
 * Declares the Retrofit suspend endpoints for the OpenSubtitles API: subtitle search, account
 * lookup, download creation and login. Each call returns a raw Retrofit Response, so an HTTP error
 * status comes back as a value rather than an exception, and callers must check it and read the
 * error body themselves.
 */
package com.renlevel.data.opensubtitles

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface OpenSubtitlesApi {

    /**
     * Every filter defaults to null, and Retrofit leaves out null query parameters, so only the
     * filters a caller supplies are sent; results sort by download count, highest first, unless
     * overridden.
     */
    @GET("api/v1/subtitles")
    suspend fun searchSubtitles(
        @Query("query") query: String? = null,
        @Query("tmdb_id") tmdbId: Long? = null,
        @Query("parent_tmdb_id") parentTmdbId: Long? = null,
        @Query("imdb_id") imdbId: String? = null,
        @Query("parent_imdb_id") parentImdbId: String? = null,
        @Query("year") year: Int? = null,
        @Query("season_number") seasonNumber: Int? = null,
        @Query("episode_number") episodeNumber: Int? = null,
        @Query("type") type: String? = null,
        @Query("languages") languages: String? = null,
        @Query("hearing_impaired") hearingImpaired: String? = null,
        @Query("trusted_sources") trustedSources: String? = null,
        @Query("ai_translated") aiTranslated: String? = null,
        @Query("machine_translated") machineTranslated: String? = null,
        @Query("order_by") orderBy: String = "download_count",
        @Query("order_direction") orderDirection: String = "desc"
    ): Response<OpenSubtitlesSearchResponse>

    @GET("api/v1/user")
    suspend fun getUser(): Response<OpenSubtitlesUserResponse>

    /**
     * The request carries only a file id; the response holds a link and file name.
     */
    @POST("api/v1/download")
    suspend fun createDownload(
        @Body request: OpenSubtitlesDownloadRequest
    ): Response<OpenSubtitlesDownloadResponse>

    @POST("api/v1/login")
    suspend fun login(
        @Body request: OpenSubtitlesLoginRequest
    ): Response<OpenSubtitlesLoginResponse>
}
