/*
 * Holds the outcome and loading flag of a card action.
 */
package com.renlevel.viewModels

import com.renlevel.data.subscription.CardActionResult

data class CardActionState(
    val result: CardActionResult?,
    val isLoading: Boolean,
)
