/*
 * Renders one package card for the product at a list index. It combines that product with the
 * subscription UI state and the current tier to decide whether the product is current, locked, or
 * needs the auto-renew notice, then wraps the click callbacks for the card.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.subscription.PackageTier
import com.renlevel.data.subscription.SubscriptionProduct
import com.renlevel.data.subscription.isAddonPurchaseCompatible
import com.renlevel.viewModels.SubscriptionUiState

// Item content of the product list: one package card per product.
internal class SubscriptionProductItemContent(
    private val items: List<SubscriptionProduct>,
    private val uiState: SubscriptionUiState,
    private val tier: PackageTier?,
    private val onPrimaryClick: (SubscriptionProduct) -> Unit,
    private val onSecondaryClick: (SubscriptionProduct) -> Unit,
    private val requesters: List<FocusRequester>,
    private val selectedIndex: MutableState<Int>,
) {
@Composable
operator fun invoke(scope: LazyItemScope, index: Int) {
// The index must lie within items, or this lookup throws.
val product = items[index]
val overview = uiState.overview
// First active package whose product id matches, or null when none does.
val active = uiState.activePackages.firstOrNull { it.productId == product.id }
val activePackage =active?.active==true
val entitled = overview?.activeSubscriptions?.any { it.productId == product.id } == true ||overview?.activeAddons?.any { it.productId == product.id } == true
// A known active package decides on its own; otherwise the overview's subscriptions and add-ons do.
val currentSubscription = if (active != null) activePackage else entitled
// Only add-ons can be locked: an add-on is locked when its purchase is not compatible with the
// tier, which may be null.
val locked =product.isAddon&&!product.isAddonPurchaseCompatible(tier)
val statusCode = active?.statusCode
// Example: a current, non-add-on product while auto-renew is off shows the notice; an add-on never
// does.
val autoRenewVisible = currentSubscription&&!uiState.autoRenew&&!product.isAddon
val expires = uiState.accessExpires
// Rebuilt when the locked state, callback or product changes, so a locked card ignores primary
// clicks.
val primaryClick = remember(locked,onPrimaryClick,product){ { if (!locked) onPrimaryClick(product) } }
val secondaryClick = remember(onSecondaryClick,product) { { onSecondaryClick(product) } }
// Every card gets the requester at the selected index, not its own index, so requesters must hold
// an entry at that index.
val focusRequester = requesters[selectedIndex.value]
packageCard(product = product,currentSubscription = currentSubscription,autoRenewVisible = autoRenewVisible,currentTier = tier,locked = locked,currentExpiresEpoch = expires,activePackage = active != null,activeStatusCodeValue = statusCode,onPrimaryClick = primaryClick,onSecondaryClick = secondaryClick,initialFocusRequester = focusRequester)}
}
