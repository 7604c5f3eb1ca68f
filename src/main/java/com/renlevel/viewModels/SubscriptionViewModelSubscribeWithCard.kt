/*
 * Subscribes the signed-in user to a product by card, as a suspend extension on
 * SubscriptionViewModel. It sets Loading, reads the stored credentials, optionally cancels the
 * current product, turns the card fields into a payment method id, and then submits that id
 * through the repository. Every return path writes its outcome into _uiState's actionResult, so
 * callers observe that state rather than a return value.
 */
package com.renlevel.viewModels

import android.util.Log
import com.renlevel.data.subscription.SubscriptionActionResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * Subscribe with card using Stripe SDK + backend payment_method_id.
 *
 * Flow:
 *   Step 1: Android Stripe SDK creates PaymentMethod
 *   Step 2: Send payment_method_id to backend via POST /subscribe
 */
internal suspend fun SubscriptionViewModel.subscribeWithCardFlow(
    oldProductId: Int?,
    productId: Int,
    immediately: Boolean,
    cardNumber: String,
    expMonth: Int,
    expYear: Int,
    cvc: String,
    firstCharge: Double?
) {
    // Loading is published before any suspending work, so observers see it during the credential
    // read, the cancel and both network steps.
    _uiState.update { it.copy(actionResult = SubscriptionActionResult.Loading) }

    // first() takes the current stored value and stops collecting; null means nobody is logged in,
    // and the flow ends with an Error.
    val credentials = appPrefs.authCredentialsFlow.first()
    if (credentials == null) {
        Log.e("SubscriptionFlow", "subscribeWithCard: no credentials")
        _uiState.update { it.copy(actionResult = SubscriptionActionResult.Error("Login required")) }
        return
    }

    // Cancel old subscription first if switching to a different product
    if (oldProductId != null && oldProductId != productId) {
        Log.d("SubscriptionFlow", "subscribeWithCard: cancelling old subscription productId=$oldProductId before subscribing to $productId")
        // This runs only when an old product exists and differs, with the same immediately flag.
        // For example, old 3 with new 5 cancels 3, while 5 to 5 or null skips it.
        val cancelResult = repository.cancelSubscription(
            credentials.username, credentials.password, oldProductId, immediately
        )
        // A failed cancel returns before the card is touched, so no new charge is attempted.
        if (cancelResult is SubscriptionActionResult.Error) {
            _uiState.update { it.copy(actionResult = SubscriptionActionResult.Error("Failed to cancel current subscription: ${cancelResult.message}")) }
            return
        }
    }

    // Only the last four card digits reach the log, not the full number or the cvc.
    Log.d("SubscriptionFlow", "subscribeWithCard: user=${credentials.username} productId=$productId cardLast4=****${cardNumber.takeLast(4)} exp=$expMonth/$expYear")

    // Step 1: Create PaymentMethod via Stripe SDK
    Log.d("SubscriptionFlow", "Step 1: Creating PaymentMethod via Stripe SDK...")
    val paymentMethodId = createPaymentMethodViaSDK(
        cardNumber = cardNumber,
        expMonth = expMonth,
        expYear = expYear,
        cvc = cvc
    )

    // A null id is reported as bad card details, and the repository is never called.
    if (paymentMethodId == null) {
        Log.e("SubscriptionFlow", "Step 1 FAILED: Stripe SDK returned null")
        _uiState.update { it.copy(actionResult = SubscriptionActionResult.Error("Invalid card details. Please check and try again.")) }
        return
    }
    Log.d("SubscriptionFlow", "Step 1 OK: paymentMethodId=$paymentMethodId")

    // Step 2: Send to backend via POST /subscribe
    Log.d("SubscriptionFlow", "Step 2: Calling POST /subscribe with amember_user_id + product_id + payment_method_id + first_charge=$firstCharge")
    val result = repository.subscribeWithCard(
        username = credentials.username,
        password = credentials.password,
        productId = productId,
        paymentMethodId = paymentMethodId,
        firstCharge = firstCharge
    )

    Log.d("SubscriptionFlow", "Step 2 result: $result")
    // The repository result is published whatever its type; tier tracking follows only on Success,
    // using the original oldProductId, which may be null.
    _uiState.update { it.copy(actionResult = result) }

    // Record tier transition on success
    if (result is SubscriptionActionResult.Success) {
        trackTierTransition(oldProductId, productId)
        Log.d("SubscriptionFlow", "Payment succeeded! Will refresh after user dismisses popup.")
    }
}
