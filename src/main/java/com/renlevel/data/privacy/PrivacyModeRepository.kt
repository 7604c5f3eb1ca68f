package com.renlevel.data.privacy

import com.renlevel.data.subscription.SubscriptionRepository

/** Outcome of checking the privacy add-on. */
sealed class PrivacyCheckResult {
    data object Valid : PrivacyCheckResult()
    data object InvalidSubscription : PrivacyCheckResult()
    data class NetworkError(val message: String) : PrivacyCheckResult()
}

/** Privacy mode needs the privacy add-on (product 383) active on the account. */
class PrivacyModeRepository(
    private val subscriptionRepository: SubscriptionRepository,
) {
    suspend fun checkSubscription(username: String): PrivacyCheckResult {
        val overview = try {
            subscriptionRepository.getUserOverview(username, "")
        } catch (e: Exception) {
            return PrivacyCheckResult.NetworkError(e.message ?: "Unknown")
        } ?: return PrivacyCheckResult.InvalidSubscription
        val hasAddon = overview.activeAddons.any { it.productId == PRIVACY_PRODUCT_ID && it.isActive }
        return if (hasAddon) PrivacyCheckResult.Valid else PrivacyCheckResult.InvalidSubscription
    }

    private companion object {
        const val PRIVACY_PRODUCT_ID = 383
    }
}
