/*
 * Declares suspend Retrofit GET calls for aMember users, access records and invoices, each
 * filtering through a `_filter[...]` query parameter and returning a raw Gson JsonElement.
 */
package com.renlevel.data.subscription

import com.google.gson.JsonElement

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** Retrofit service interface for aMember operations. */
interface SubscriptionApi {

    @GET("users")
    suspend fun getUser(@Query("_filter[login]") login: String): JsonElement

    @GET("access")
    suspend fun getUserAccess(
        @Query("_filter[user_id]") userId: Int,
    ): JsonElement

    @GET("invoices")
    suspend fun getUserInvoices(
        @Query("_filter[user_id]") userId: Int,
    ): JsonElement

    /**
     * Only this call carries an X-API-Key header, which the caller supplies on each request.
     */
    @GET("check-access/send-pass")
    suspend fun sendPasswordReset(
        @Header("X-API-Key") apiKey: String,
        @Query("login") login: String,
    ): JsonElement
}
