/*
 * Immutable card-management state: saved cards, loading flag, error and result messages, user id,
 * and card ids for delete and set-default actions.
 */
package com.renlevel.viewModels

import com.renlevel.data.subscription.SavedCard

data class ManageCardsUiState(
    val cards: List<SavedCard>,
    val isLoading: Boolean,
    val error: String?,
    val actionResult: String?,
    val userId: Int?,
    val isDeletingCardId: String?,
    val isSettingDefaultCardId: String?
)
