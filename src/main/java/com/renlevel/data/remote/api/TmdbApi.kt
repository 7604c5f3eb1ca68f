/*
 * Declares TMDB v3 calls for searching, discovering and fetching details of movies and TV shows.
 * Each method takes the Authorization header value as a required argument, so the caller must pass
 * it on every request. Path ids are Ints and are substituted into the URL.
 */
package com.renlevel.data.remote.api

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface TmdbApi {
    /**
     * year is passed as a String and omitted when null. language and page have fixed defaults.
     */
    @GET("3/search/movie")
    suspend fun searchMovie(
        @Query("query") query: String,
        @Query("year") year: String? = null,
        @Query("language") language: String = "en-US",
        @Query("page") page: Int = 1,
        @Header("Authorization") authHeader: String
    ): TmdbSearchResponse

    /**
     * Only releaseDateGte is required. With the defaults, this returns English-original movies in
     * the US region, sorted ascending by primary release date from that date, with adult titles
     * excluded.
     */
    @GET("3/discover/movie")
    suspend fun discoverMovies(
        @Query("with_original_language") originalLanguage: String = "en",
        @Query("primary_release_date.gte") releaseDateGte: String,
        @Query("sort_by") sortBy: String = "primary_release_date.asc",
        @Query("include_adult") includeAdult: Boolean = false,
        @Query("language") language: String = "en-US",
        @Query("page") page: Int = 1,
        @Query("region") region: String = "US",
        @Header("Authorization") authHeader: String
    ): TmdbDiscoverMoviesResponse

    /**
     * include_adult defaults to true here, which is the opposite of discoverMovies.
     */
    @GET("3/movie/{movie_id}")
    suspend fun getMovieDetails(
        @Path("movie_id") movieId: Int,
        @Query("include_adult") includeAdult: Boolean = true,
        @Header("Authorization") authHeader: String
    ): TmdbMovieDetails

    @GET("3/movie/{movie_id}/videos")
    suspend fun getMovieVideos(
        @Path("movie_id") movieId: Int,
        @Header("Authorization") authHeader: String
    ): TmdbVideosResponse

    /**
     * Unlike searchMovie, this takes no year filter.
     */
    @GET("3/search/tv")
    suspend fun searchTv(
        @Query("query") query: String,
        @Query("language") language: String = "en-US",
        @Query("page") page: Int = 1,
        @Header("Authorization") authHeader: String
    ): TmdbSearchTvResponse

    @GET("3/tv/{tv_id}")
    suspend fun getTvDetails(
        @Path("tv_id") tvId: Int,
        @Header("Authorization") authHeader: String
    ): TmdbTvDetails
}
