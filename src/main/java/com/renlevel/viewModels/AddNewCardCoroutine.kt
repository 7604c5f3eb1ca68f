/*
 * Adds a card to the current user's saved payment methods as a SubscriptionViewModel extension,
 * publishing loading state and outcome through _cardActionState. It takes the user id from the
 * overview in _uiState, turns the raw card fields into a payment method id, passes that id to
 * repository.addCard, and reloads saved cards only after a success.
 */
package com.renlevel.viewModels

import android.util.Log

import com.renlevel.data.subscription.CardActionResult

import kotlinx.coroutines.flow.update

internal suspend fun SubscriptionViewModel.addNewCardCoroutine(cardNumber: String, expMonth: Int, expYear: Int, cvc: String, setAsDefault: Boolean) {
    // Clearing the previous result at the start keeps the UI from showing an old outcome while
    // this request runs.
    _cardActionState.update { it.copy(isLoading = true, result = null) }
    try {
        val userId = _uiState.value.overview?.userId ?: run {
            _cardActionState.update { it.copy(isLoading = false, result = CardActionResult.Error("User not found")) }
            return
        }
        // A null id from card tokenization is reported as invalid card details.
        val paymentMethodId = createPaymentMethodViaSDK(cardNumber, expMonth, expYear, cvc) ?: run {
            _cardActionState.update { it.copy(isLoading = false, result = CardActionResult.Error("Invalid card details")) }
            return
        }
        Log.d("SubscriptionFlow", "addNewCard: userId=$userId pm=$paymentMethodId default=$setAsDefault")
        val result = repository.addCard(userId, paymentMethodId, setAsDefault)
        _cardActionState.update { it.copy(isLoading = false, result = result) }
        // A failed add leaves the saved card list as it was.
        if (result is CardActionResult.Success) loadSavedCards()
    } catch (e: Exception) {
        Log.e("SubscriptionFlow", "Failed to add card", e)
        _cardActionState.update { it.copy(isLoading = false, result = CardActionResult.Error(e.message ?: "Failed to add card")) }
    }
}
