/*
 * Declares the Retrofit suspend calls for the catalogue backend. Most calls are GETs to the same
 * "api" path, and the task query picks the operation, while option, format, version and digest
 * have fixed defaults. The caller only has to supply the user and any paging, filters or id. List
 * calls and detail calls both return MoviesResponseDto. Source-metadata lookup and save each exist
 * in two forms, a versioned REST path and a legacy task on "api", and both forms use the same
 * request and response types. No call depends on another having run first.
 */
package com.renlevel.data.remote.api

import com.renlevel.data.model.ActorsResponseDto
import com.renlevel.data.model.MovieSourceMetadataLookupRequest
import com.renlevel.data.model.MovieSourceMetadataLookupResponse
import com.renlevel.data.model.MovieSourceMetadataSaveRequest
import com.renlevel.data.model.MovieSourceMetadataSaveResponse
import com.renlevel.data.model.MoviesResponseDto
import com.renlevel.data.model.PosterListResponseDto
import com.renlevel.data.model.SeriesSeasonResponseDto

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MoviesApi {
    /**
     * Lists send without_files=1, and the detail call sends 0. Retrofit leaves out query
     * parameters whose value is null, so year, category, title and sort are only sent when given.
     * language defaults to 54 here, so it is only dropped when the caller passes null explicitly.
     */
    @GET("api")
    suspend fun getMovies(
        @Query("task") task: String = "movies",
        @Query("option") option: String = "com_jsonapi",
        @Query("format") format: String = "json",
        @Query("without_files") withoutFiles: Int = 1,
        @Query("version") version: String = "v2",
        @Query("user") user: String,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20,
        @Query("year") year: Int? = null,
        @Query("language") language: Int? = 54,
        @Query("category") category: Int? = null,
        @Query("title") title: String? = null,
        @Query("sort") sort: String? = null,
        @Query("cast_format") castFormat: String = "new",
        @Query("digest") digest: String = "1@121#2"
    ): MoviesResponseDto

    /**
     * Uses the same task and response type as getMovies, but selects a single entry by id and adds
     * cleancache=1.
     */
    @GET("api")
    suspend fun getMovieDetails(
        @Query("task") task: String = "movies",
        @Query("option") option: String = "com_jsonapi",
        @Query("format") format: String = "json",
        @Query("without_files") withoutFiles: Int = 0,
        @Query("cleancache") cleancache: Int = 1,
        @Query("version") version: String = "v2",
        @Query("user") user: String,
        @Query("id") id: String,
        @Query("cast_format") castFormat: String = "new",
        @Query("digest") digest: String = "1@121#2"
    ): MoviesResponseDto

    /**
     * Mirrors getMovies with task=series, except that language defaults to null, so no language
     * filter is sent unless the caller supplies one.
     */
    @GET("api")
    suspend fun getSeries(
        @Query("task") task: String = "series",
        @Query("option") option: String = "com_jsonapi",
        @Query("format") format: String = "json",
        @Query("without_files") withoutFiles: Int = 1,
        @Query("version") version: String = "v2",
        @Query("user") user: String,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20,
        @Query("year") year: Int? = null,
        @Query("language") language: Int? = null,
        @Query("category") category: Int? = null,
        @Query("title") title: String? = null,
        @Query("sort") sort: String? = null,
        @Query("cast_format") castFormat: String = "new",
        @Query("digest") digest: String = "1@121#2"
    ): MoviesResponseDto

    /**
     * Unlike getMovieDetails, this sends no without_files parameter at all.
     */
    @GET("api")
    suspend fun getSeriesDetails(
        @Query("task") task: String = "series",
        @Query("option") option: String = "com_jsonapi",
        @Query("format") format: String = "json",
        @Query("cleancache") cleancache: Int = 1,
        @Query("version") version: String = "v2",
        @Query("user") user: String,
        @Query("id") id: String,
        @Query("cast_format") castFormat: String = "new",
        @Query("digest") digest: String = "1@121#2"
    ): MoviesResponseDto

    /**
     * When seasonNum is null, season_num is omitted from the query. The result is parsed as
     * SeriesSeasonResponseDto, and no cast_format is sent.
     */
    @GET("api")
    suspend fun getSeriesSeason(
        @Query("task") task: String = "season",
        @Query("option") option: String = "com_jsonapi",
        @Query("format") format: String = "json",
        @Query("cleancache") cleancache: Int = 1,
        @Query("version") version: String = "v2",
        @Query("user") user: String,
        @Query("id") id: String,
        @Query("season_num") seasonNum: String? = null,
        @Query("digest") digest: String = "1@121#2"
    ): SeriesSeasonResponseDto

    /**
     * Sends the user value under the key "username" rather than "user". name defaults to the
     * literal "%", and language is a String here, not the Int used by the movie calls.
     */
    @GET("api")
    suspend fun getActors(
        @Query("task") task: String = "actorlist",
        @Query("option") option: String = "com_jsonapi",
        @Query("format") format: String = "json",
        @Query("version") version: String = "v2",
        @Query("username") user: String,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20,
        @Query("name") name: String = "%",
        @Query("language") language: String? = null,
        @Query("digest") digest: String = "1@121#2"
    ): ActorsResponseDto

    /**
     * Sends only the task plus the username and password, with none of the option, format, version
     * or digest defaults.
     */
    @GET("api")
    suspend fun getPosterList(
        @Query("task") task: String = "posterlist",
        @Query("username") username: String,
        @Query("password") password: String
    ): PosterListResponseDto

    /**
     * Differs from getPosterList only in its task value.
     */
    @GET("api")
    suspend fun getPosterListShows(
        @Query("task") task: String = "posterlistshows",
        @Query("username") username: String,
        @Query("password") password: String
    ): PosterListResponseDto

    /**
     * The converter serializes the request into the POST body, while user and digest still travel
     * as query parameters.
     */
    @POST("api/v1/movie-source-metadata/lookup")
    suspend fun lookupMovieSourceMetadata(
        @Query("user") user: String,
        @Query("digest") digest: String = "1@121#2",
        @Body request: MovieSourceMetadataLookupRequest
    ): MovieSourceMetadataLookupResponse

    @POST("api/v1/movie-source-metadata")
    suspend fun saveMovieSourceMetadata(
        @Query("user") user: String,
        @Query("digest") digest: String = "1@121#2",
        @Body request: MovieSourceMetadataSaveRequest
    ): MovieSourceMetadataSaveResponse

    /**
     * Legacy form of lookupMovieSourceMetadata: the same body is posted to "api", with the
     * operation chosen by task.
     */
    @POST("api")
    suspend fun lookupMovieSourceMetadataLegacy(
        @Query("task") task: String = "movie_source_metadata_lookup",
        @Query("user") user: String,
        @Query("digest") digest: String = "1@121#2",
        @Body request: MovieSourceMetadataLookupRequest
    ): MovieSourceMetadataLookupResponse

    /**
     * Legacy counterpart of saveMovieSourceMetadata, with the same body and response types.
     */
    @POST("api")
    suspend fun saveMovieSourceMetadataLegacy(
        @Query("task") task: String = "movie_source_metadata_save",
        @Query("user") user: String,
        @Query("digest") digest: String = "1@121#2",
        @Body request: MovieSourceMetadataSaveRequest
    ): MovieSourceMetadataSaveResponse
}
