package com.renlevel.viewModels

/**
 * Immutable state with only val fields; use copy() to change any field.
 */
data class ManageCardsUiState(
    val cards: List<CardResponse>,
    val isLoading: Boolean,
    val error: String?,
    val actionResult: String?,
    val userId: Int?,
    val isDeletingCardId: String?,
    val isSettingDefaultCardId: String?
)
