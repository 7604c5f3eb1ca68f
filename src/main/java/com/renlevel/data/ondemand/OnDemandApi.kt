/*
 * Both calls hit listmovie.php; only the username query parameter distinguishes the personal list.
 */
package com.renlevel.data.ondemand

import retrofit2.http.GET
import retrofit2.http.Query

interface OnDemandApi {
    @GET("listmovie.php")
    suspend fun getGroupMovies(): OnDemandResponse

    @GET("listmovie.php")
    suspend fun getPersonalMovies(@Query("username") username: String): OnDemandResponse
}
