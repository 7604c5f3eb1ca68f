/*
 * Paged GET to the actorsearch endpoint. A null gender or language is left out of the query, so
 * the results are unfiltered by it.
 */
package com.renlevel.data.remote.api

import com.renlevel.data.model.StarsResponseDto

import retrofit2.http.GET
import retrofit2.http.Query

interface StarsApi {
    @GET("kodi/actorsearch.php")
    suspend fun getStars(
        @Query("gender") gender: String? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20,
        @Query("language") language: String? = null
    ): StarsResponseDto
}
