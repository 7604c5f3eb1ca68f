package com.renlevel.viewModels

import com.renlevel.data.subscription.ActivePackage
import com.renlevel.data.subscription.ProrationInfo
import com.renlevel.data.subscription.SubscriptionActionResult
import com.renlevel.data.subscription.SubscriptionOverview
import com.renlevel.data.subscription.SubscriptionProduct

/** Subscription screen model. */
data class SubscriptionUiState(
    val isLoading: Boolean,
    val overview: SubscriptionOverview?,
    val packages: List<SubscriptionProduct>,
    val addons: List<SubscriptionProduct>,
    val actionResult: SubscriptionActionResult?,
    val errorMessage: String?,
    // Live access snapshot
    val accessActive: Boolean?,
    val accessExpires: String?,
    val autoRenew: Boolean,
    val accessPackageId: Int?,
    val activePackages: List<ActivePackage>,
    val activeRecurringBaseProductId: Int?,
    val prorationLoading: Boolean,
    val pendingProration: ProrationInfo?,
    val pendingDowngradeConflict: DowngradeConflict?,
    val pendingConfirmProduct: SubscriptionProduct?,
    val pendingFromProductId: Int?,
    val pendingRevokeOldAccess: Boolean,
)
