/*
 * Holds one snapshot of the subscription screen: loading flag, add-ons, privacy add-on flag, tier,
 * upgrade permission and error.
 */
package com.renlevel.viewModels

import com.renlevel.data.subscription.PackageTier
import com.renlevel.data.subscription.SubscriptionProduct

data class HomeMySubscriptionUiState(
    val isLoading: Boolean,
    val availableAddons: List<SubscriptionProduct>,
    val hasPrivacyAddon: Boolean?,
    val currentTier: PackageTier?,
    val canUpgrade: Boolean,
    val errorMessage: String?
)
