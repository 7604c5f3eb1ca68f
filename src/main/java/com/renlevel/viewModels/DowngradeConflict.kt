package com.renlevel.viewModels

import com.renlevel.data.subscription.SubscriptionProduct

/**
 * Conflict detected when trying to downgrade.
 * The user might have add-ons that aren't compatible with the target tier.
 */
data class DowngradeConflict(
    val toProduct: SubscriptionProduct,
    val incompatibleAddons: List<Any>
)
