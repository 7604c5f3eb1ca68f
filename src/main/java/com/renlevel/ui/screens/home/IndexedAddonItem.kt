/*
 * Renders one add-on offer card in a lazy list and wires the card's callbacks. It turns a list
 * position into a tab index that comes after the offset and one more slot. Selection and click
 * handlers are wrapped in remembered action objects, and the click action may write the chosen
 * product into the shared pendingLaunchProduct state.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.subscription.PackageTier
import com.renlevel.data.subscription.SubscriptionProduct
import com.renlevel.data.subscription.isAddonPurchaseCompatible

class IndexedAddonItem(
    private val items: List<SubscriptionProduct>,
    private val offset: Int,
    private val tier: PackageTier,
    private val onTierSelected: (Int) -> Unit,
    private val onSelectorRequest: (Int, FocusRequester) -> Unit,
    private val onProductClick: (SubscriptionProduct) -> Unit,
    private val onArrowDown: () -> Unit,
    private val onArrowRight: () -> Unit,
    private val onArrowLeft: () -> Unit,
    private val pendingLaunchProduct: MutableState<SubscriptionProduct?>,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val product = items[index]
        val purchaseCompatible = product.isAddonPurchaseCompatible(tier)
        // Tab indices start one past offset, so with offset 2 the item at index 0 gets tab 3.
        val tabIndex = offset + 1 + index
        AddonOfferCard(
            product = product,
            purchaseCompatible = purchaseCompatible,
            index = tabIndex,
            isSelected = tabIndex == 0,
            onIndexSelected = remember(onTierSelected, tabIndex) {
                IndexSelectAction(onTierSelected, tabIndex)
            },
            onSelectorRequest = onSelectorRequest,
            onProductClick = remember(tier, onProductClick, product) {
                ProductSelectAction(product, tier, onProductClick, pendingLaunchProduct)
            },
            onArrowDown = onArrowDown,
            onArrowRight = onArrowRight,
            onArrowLeft = onArrowLeft,
        )
    }
}
