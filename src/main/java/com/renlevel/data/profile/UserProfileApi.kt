/*
 * Retrofit suspend call that fetches a UserProfileDto by username.
 */
package com.renlevel.data.profile

import retrofit2.http.GET
import retrofit2.http.Query

interface UserProfileApi {
    /**
     * The path resolves against the Retrofit base URL.
     */
    @GET("kodi/web/continue_watchlist/profile.php")
    suspend fun getProfile(
        @Query("username") username: String,
    ): UserProfileDto
}
