/*
 * Replaces the card on file for the signed-in user. It follows the same steps as the subscribe
 * flow: Loading, a credentials check, payment method creation, and then repository.updateCard with
 * the new id. Each early exit and the final result are written to _uiState's actionResult.
 */
package com.renlevel.viewModels

import android.util.Log
import com.renlevel.data.subscription.SubscriptionActionResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * Updating existing user's card:
 * Step 1: Create PaymentMethod via Stripe SDK
 * Step 2: Send payment_method_id to backend POST /update-card
 */
internal suspend fun SubscriptionViewModel.updateCardFlow(
    cardNumber: String,
    expMonth: Int,
    expYear: Int,
    cvc: String
) {
    _uiState.update { it.copy(actionResult = SubscriptionActionResult.Loading) }

    // This reads the current stored value only; with no credentials, no card work or network call
    // happens.
    val credentials = appPrefs.authCredentialsFlow.first()
    if (credentials == null) {
        _uiState.update { it.copy(actionResult = SubscriptionActionResult.Error("Login required")) }
        return
    }

    Log.d("SubscriptionFlow", "updateCard: user=${credentials.username} cardLast4=****${cardNumber.takeLast(4)}")

    // Step 1: Create PaymentMethod via Stripe SDK
    val paymentMethodId = createPaymentMethodViaSDK(
        cardNumber = cardNumber,
        expMonth = expMonth,
        expYear = expYear,
        cvc = cvc
    )

    // Null from createPaymentMethodViaSDK stops the flow before the backend call.
    if (paymentMethodId == null) {
        _uiState.update { it.copy(actionResult = SubscriptionActionResult.Error("Invalid card details.")) }
        return
    }

    Log.d("SubscriptionFlow", "updateCard: pm=$paymentMethodId → calling POST /update-card")

    // Step 2: Send payment_method_id to backend
    val result = repository.updateCard(credentials.username, paymentMethodId)

    Log.d("SubscriptionFlow", "updateCard result: $result")
    // Whatever updateCard returns, including an Error, replaces Loading. Only the username and
    // payment method id are sent, and no tier tracking follows.
    _uiState.update { it.copy(actionResult = result) }
}
