/*
 * Declares the Retrofit endpoints for account settings. Each returns the raw response body, so the
 * caller reads the status itself. Three are GET requests with query parameters, and the password
 * change posts form fields.
 */
package com.renlevel.data.settings

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SettingsApi {
    @GET("m3uchannels/create_keyword.php")
    suspend fun createPremiumKeyword(
        @Query("login") login: String,
        @Query("password") password: String
    ): Response<ResponseBody>

    /**
     * An absolute URL here bypasses the Retrofit base URL.
     */
    @GET("https://premium.host.example:8443/activate")
    suspend fun activatePremiumEndpoint(): Response<ResponseBody>

    @GET("kodi/web/continue_watchlist/traktusername.php")
    suspend fun updateTraktUsername(
        @Query("login") login: String,
        @Query("trakt_username") traktUsername: String
    ): Response<ResponseBody>

    /**
     * The three values go in a URL-encoded form body.
     */
    @FormUrlEncoded
    @POST("kodi/web/continue_watchlist/change.php")
    suspend fun changePassword(
        @Field("username") username: String,
        @Field("old_password") oldPassword: String,
        @Field("new_password") newPassword: String
    ): Response<ResponseBody>
}
