/*
 * Extension helpers relate an add-on product to a user's package tier: one builds a display label,
 * the other decides whether buying it is allowed.
 */
package com.renlevel.data.subscription

fun SubscriptionProduct.addonCompatibilityLabel(): String =
    if (!isAddon) "" else when (addonCategory) {
        AddonCategory.PREMIUM -> "Requires Premium package"
        AddonCategory.STANDARD -> "Requires Standard package"
        AddonCategory.ALL -> "Available for all packages"
        AddonCategory.UNKNOWN -> "Package compatibility unknown"
    }

fun SubscriptionProduct.isAddonPurchaseCompatible(userTier: PackageTier?): Boolean {
    if (!isAddon) return true
    // Non-add-ons already passed above; an add-on is refused when the user's tier is unknown.
    if (userTier == null) return false
    return when (addonCategory) {
        AddonCategory.PREMIUM -> userTier == PackageTier.PREMIUM
        AddonCategory.STANDARD -> userTier == PackageTier.STANDARD
        // Any tier ranked at or above BASIC qualifies.
        AddonCategory.ALL -> userTier.rank >= PackageTier.BASIC.rank
        // Falls back to an exact requiredTier match, so a null requiredTier refuses every user.
        AddonCategory.UNKNOWN -> requiredTier == userTier
    }
}
