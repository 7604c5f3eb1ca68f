/*
 * Retrofit endpoint fetching Kinocheck data for a movie by TMDB id; it is a suspend function, so
 * call it from a coroutine. By default it requests English trailers.
 */
package com.renlevel.data.remote.api

import com.renlevel.data.model.KinocheckMovieResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface KinocheckApi {
    @GET("movies")
    suspend fun getMovieByTmdbId(
        @Query("tmdb_id") tmdbId: Int,
        @Query("language") language: String = "en",
        @Query("categories") categories: String = "Trailer",
    ): KinocheckMovieResponse
}
