package com.renlevel.data.subscription

/**
 * A product/plan available for purchase.
 */
data class SubscriptionProduct(
    val id: Int,
    val title: String,
    val description: String,
    val price: Double,
    val currency: String = "USD",
    val billingCycle: String = "monthly",
    val tier: PackageTier = PackageTier.BASIC,
    val isAddon: Boolean = false,
    val addonCategory: AddonCategory = AddonCategory.UNKNOWN,
    val features: List<String> = emptyList(),
    val isRecurring: Boolean = true,
    val activationFee: Double? = null,
    val requiredTier: PackageTier? = null,
    /** The undiscounted first price while a product is on sale. */
    val originalPrice: Double? = null,
)
