/*
 * Records one user's subscription to a product, with its tier, optional date strings and active
 * and recurring flags.
 */
package com.renlevel.data.subscription

data class UserSubscription(
    val userId: Int,
    val productId: Int,
    val productTitle: String,
    val tier: PackageTier,
    val beginDate: String?,
    val expireDate: String?,
    val isActive: Boolean,
    val isRecurring: Boolean = false,
    val invoiceId: Int? = null,
)
