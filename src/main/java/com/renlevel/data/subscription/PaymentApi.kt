/*
 * Declares suspend Retrofit calls for access status, saved cards, proration quotes and package
 * changes, each returning a raw Gson JsonElement for the caller to parse. GET calls identify the
 * user by the amember_user_id query parameter. POST calls send an untyped map as the request body,
 * so field names and value types go unchecked at compile time.
 */
package com.renlevel.data.subscription

import com.google.gson.JsonElement

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Retrofit service for payment, card and package operations. */
interface PaymentApi {

    @GET("access-status")
    suspend fun getAccessStatus(@Query("amember_user_id") userId: Int): JsonElement

    @GET("cards")
    suspend fun listSavedCards(@Query("amember_user_id") userId: Int): JsonElement

    @POST("add-card")
    suspend fun addCard(@Body body: Map<String, @JvmSuppressWildcards Any>): JsonElement

    @POST("update-card")
    suspend fun updateCard(@Body body: Map<String, @JvmSuppressWildcards Any>): JsonElement

    @POST("delete-card")
    suspend fun deleteCard(@Body body: Map<String, @JvmSuppressWildcards Any>): JsonElement

    @POST("set-default-card")
    suspend fun setDefaultCard(@Body body: Map<String, @JvmSuppressWildcards Any>): JsonElement

    @GET("prorate")
    suspend fun getProration(
        @Query("amember_user_id") userId: Int,
        @Query("from_product") fromProductId: Int,
        @Query("to_product") toProductId: Int,
    ): JsonElement

    @POST("subscribe")
    suspend fun subscribe(@Body body: Map<String, @JvmSuppressWildcards Any>): JsonElement

    @POST("cancel-package")
    suspend fun cancelSubscription(@Body body: Map<String, @JvmSuppressWildcards Any>): JsonElement

    @POST("resubscribe")
    suspend fun resubscribe(@Body body: Map<String, @JvmSuppressWildcards Any>): JsonElement
}
