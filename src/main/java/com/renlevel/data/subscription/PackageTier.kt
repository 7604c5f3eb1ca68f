package com.renlevel.data.subscription

/** Plan tiers with their display label and rank. */
enum class PackageTier(val label: String, val rank: Int) {
    BASIC("Basic", 1),
    STANDARD("Standard", 2),
    PREMIUM("Premium", 3),
    /**
     * Rank 0 puts add-ons below every base plan tier.
     */
    ADDON("Add-on", 0);

    /** The notification group of this tier: "basic", "standard" or "premium". */
    val notificationLevel: String get() = name.lowercase()
}
