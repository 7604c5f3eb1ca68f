/*
 * Serves as the card form's submit callback: it takes the card number, expiry month and year and
 * CVC, hides the form, then adds a new card or updates the existing one on the subscription view
 * model, depending on caseIndex.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.viewModels.SubscriptionViewModel

/** Hides the card form, then adds a new card or updates the existing one. */
internal class CardFormSubmitHandler(
    private val viewModel: SubscriptionViewModel,
    private val visibilityState: MutableState<Boolean>,
    private val caseIndex: Int
) : (String, Int, Int, String) -> Unit {
    override fun invoke(cardNumber: String, expiryMonth: Int, expiryYear: Int, cvc: String) {
        // A caseIndex of 0 adds a new card and any other value updates the card. Both branches
        // hide the form before calling the view model.
        when (caseIndex) {
            0 -> {
                setCardFormVisible(visibilityState, false)
                viewModel.addNewCard(cardNumber, expiryMonth, expiryYear, cvc)
            }
            else -> {
                visibilityState.value = false
                viewModel.updateCard(cardNumber, expiryMonth, expiryYear, cvc)
            }
        }
    }
}
