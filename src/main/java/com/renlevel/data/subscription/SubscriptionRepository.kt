/*
 * Declares suspending product, account, subscription and saved-card operations, so every call
 * needs a coroutine. Most subscription actions take username and password and return
 * SubscriptionActionResult, while card operations key on userId and return card results.
 */
package com.renlevel.data.subscription

import java.io.IOException

/**
 * Subscription + payment operations.
 */
interface SubscriptionRepository {
    suspend fun getAvailableProducts(): List<SubscriptionProduct>

    /**
     * Authenticates with credentials rather than a userId; callers must handle a null overview.
     */
    suspend fun getUserOverview(
        username: String,
        password: String,
    ): SubscriptionOverview?

    suspend fun getUserId(username: String): Int?

    suspend fun checkAccessStatus(userId: Int): AccessStatus?

    suspend fun subscribeWithCard(
        username: String,
        password: String,
        productId: Int,
        paymentMethodId: String,
        firstCharge: Double? = null,
    ): SubscriptionActionResult

    /**
     * Unlike subscribeWithCard, no payment method id is passed; firstCharge may be omitted.
     */
    suspend fun purchaseProduct(
        username: String,
        password: String,
        productId: Int,
        firstCharge: Double? = null,
    ): SubscriptionActionResult

    /**
     * Omitting revokeAccess passes false.
     */
    suspend fun cancelSubscription(
        username: String,
        password: String,
        productId: Int,
        revokeAccess: Boolean = false,
    ): SubscriptionActionResult

    /**
     * Identifies the user by username alone, with no password.
     */
    suspend fun updateCard(
        username: String,
        paymentMethodId: String,
    ): SubscriptionActionResult

    @Throws(IOException::class)
    suspend fun addCard(
        userId: Int,
        paymentMethodId: String,
        setAsDefault: Boolean = false,
    ): CardActionResult

    @Throws(IOException::class)
    suspend fun listSavedCards(userId: Int): CardListResult

    @Throws(IOException::class)
    suspend fun deleteCard(
        userId: Int,
        paymentMethodId: String,
    ): CardActionResult

    @Throws(IOException::class)
    suspend fun setDefaultCard(
        userId: Int,
        paymentMethodId: String,
    ): CardActionResult

    /**
     * Callers must handle a null result as no proration available.
     */
    suspend fun getProration(
        userId: Int,
        fromProductId: Int,
        toProductId: Int,
    ): ProrationInfo?
}
