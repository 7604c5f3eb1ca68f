/*
 * Declares the Retrofit endpoints for notifications and device registration, with paths relative
 * to the client's base URL. Each call is a suspend function returning a Response, so HTTP error
 * statuses reach the caller instead of being thrown. All calls except checkOrRegisterDevice hand
 * back the raw body for the caller to read.
 */
package com.renlevel.data.notifications

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface NotificationsApi {
    @GET("api/notifications/user/{userId}")
    suspend fun getUserNotifications(
        @Path("userId") userId: String,
        @Query("subscriptionLevel") subscriptionLevel: String,
    ): retrofit2.Response<okhttp3.ResponseBody>

    @POST("api/users/device-token")
    suspend fun registerDeviceToken(
        @Body request: DeviceTokenRequest,
    ): retrofit2.Response<okhttp3.ResponseBody>

    @POST("api/users/device-registration/check-or-register")
    suspend fun checkOrRegisterDevice(
        @Body request: DeviceRegistrationRequest,
    ): retrofit2.Response<DeviceRegistrationResponse>

    @POST("api/notifications/{id}/acknowledge")
    suspend fun acknowledgeNotification(
        @Path("id") id: String,
        @Body request: AcknowledgeNotificationRequest,
    ): retrofit2.Response<okhttp3.ResponseBody>
}
