package com.renlevel.viewModels

import android.util.Log
import com.renlevel.data.subscription.SubscriptionActionResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * Perform the resubscribe.
 *
 * When switching to a different product, the current subscription is
 * cancelled first; then the new product is purchased.
 */
suspend fun purchaseFlow(
    model: SubscriptionViewModel,
    currentProductId: Int?,
    productId: Int,
    immediate: Boolean,
    firstCharge: Double?
) {
    model._uiState.update { it.copy(actionResult = SubscriptionActionResult.Loading) }

    // Get current user credentials
    val creds = model.appPrefs.authCredentialsFlow.first()
    if (creds == null) {
        Log.e("SubscriptionFlow", "purchase: no credentials")
        model._uiState.update { it.copy(actionResult = SubscriptionActionResult.Error("Login required")) }
        return
    }

    // ── Step 1: Cancel current subscription if switching to a different product ──
    if (currentProductId != null && currentProductId != productId) {
        Log.d("SubscriptionFlow", "purchase: cancelling old subscription productId=$currentProductId before purchasing $productId")
        val cancelResult = model.repository.cancelSubscription(
            username = creds.username,
            password = creds.password,
            productId = currentProductId,
            revokeAccess = immediate
        )
        if (cancelResult is SubscriptionActionResult.Error) {
            model._uiState.update { it.copy(actionResult = SubscriptionActionResult.Error("Failed to cancel current subscription: ${cancelResult.message}")) }
            return
        }
    }

    // ── Step 2: Purchase the new product ──
    Log.d("SubscriptionFlow", "purchase: user=${creds.username} productId=$productId firstCharge=$firstCharge → calling POST /resubscribe")
    val result = model.repository.purchaseProduct(
        username = creds.username,
        password = creds.password,
        productId = productId,
        firstCharge = firstCharge
    )
    Log.d("SubscriptionFlow", "purchase result: $result")
    model._uiState.update { it.copy(actionResult = result) }

    if (result is SubscriptionActionResult.Success) {
        // Track the tier change.
        model.trackTierTransition(currentProductId, productId)
        // loadData() is not called here; the data is refreshed once the user
        // dismisses the result popup.
        Log.d("SubscriptionFlow", "Resubscribe succeeded! Will refresh after user dismisses popup.")
    }
}
