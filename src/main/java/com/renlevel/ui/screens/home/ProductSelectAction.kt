/*
 * Click action for an add-on product. It does nothing when the product is not purchase-compatible
 * with the tier; otherwise it either launches the product at once or parks it in a shared state
 * for a later step.
 */
package com.renlevel.ui.screens.home

import androidx.compose.runtime.MutableState
import com.renlevel.data.subscription.PackageTier
import com.renlevel.data.subscription.SubscriptionProduct
import com.renlevel.data.subscription.isAddonPurchaseCompatible

internal class ProductSelectAction(
    private val product: SubscriptionProduct,
    private val tier: PackageTier,
    private val onProductClick: (SubscriptionProduct) -> Unit,
    private val selectedProduct: MutableState<SubscriptionProduct?>,
) : () -> Unit {
    override fun invoke() {
        if (product.isAddonPurchaseCompatible(tier)) {
            // Products without description and features go straight to onProductClick,
            // the others are stored in selectedProduct.
            if (product.description.isBlank() && product.features.isEmpty()) {
                onProductClick(product)
            } else {
                // IndexedAddonItem passes pendingLaunchProduct here, so this write lands in that
                // shared state.
                selectedProduct.value = product
            }
        }
    }
}
