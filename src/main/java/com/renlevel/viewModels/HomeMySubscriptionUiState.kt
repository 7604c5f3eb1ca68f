package com.renlevel.viewModels

import com.renlevel.data.subscription.PackageTier

/**
 * hasPrivacyAddon and currentTier are nullable, so null stays distinct from false or a tier.
 */
data class HomeMySubscriptionUiState(
    val isLoading: Boolean,
    val availableAddons: List<AvailableAddon>,
    val hasPrivacyAddon: Boolean?,
    val currentTier: PackageTier?,
    val canUpgrade: Boolean,
    val errorMessage: String?
)
