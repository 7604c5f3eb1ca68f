/*
 * Bundles a user's identity with active subscriptions, add-ons, expiry label and tier; all but
 * username and userId default to empty or null.
 */
package com.renlevel.data.subscription

data class SubscriptionOverview(
    val username: String,
    val userId: Int,
    val activeSubscriptions: List<UserSubscription> = emptyList(),
    val activeAddons: List<UserSubscription> = emptyList(),
    val expiryDateLabel: String? = null,
    val currentTier: PackageTier? = null,
)
