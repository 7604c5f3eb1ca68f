/*
 * Handles card details submitted for one subscription product. It snapshots the pending selection
 * states, clears them and asks the SubscriptionViewModel to subscribe with the card.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState

import com.renlevel.data.subscription.SubscriptionProduct
import com.renlevel.viewModels.SubscriptionViewModel

internal class ProductSelectCallback(
    private val viewModel: SubscriptionViewModel,
    private val product: SubscriptionProduct,
    private val promoCode: MutableState<Int?>,
    private val selectedPlanId: MutableState<Any?>,
    private val openedProductId: MutableState<Double?>,
    private val openedPromoCode: MutableState<Boolean>,
) : (String, Int, Int, String) -> Unit  {
    override fun invoke(cardNumber: String, expMonth: Int, expYear: Int, cvc: String) {
        // The value is read before promoCode is cleared below, so the call still receives it as
        // oldProductId.
        val kidCount = promoCode.value
        selectedPlanId.value = null
        promoCode.value = null
        viewModel.subscribeWithCard(
            productId = product.id,
            cardNumber = cardNumber,
            expMonth = expMonth,
            expYear = expYear,
            cvc = cvc,
            oldProductId = kidCount,
            firstCharge = openedProductId.value,
            immediately = openedPromoCode.value,
        )
        // These two states are reset only after subscribeWithCard returns, because their current
        // values are passed in as firstCharge and immediately.
        openedProductId.value = null
        openedPromoCode.value = false
    }
}
