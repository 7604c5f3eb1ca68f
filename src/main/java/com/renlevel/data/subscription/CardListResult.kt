package com.renlevel.data.subscription

/** Result of loading the saved-cards list. */
sealed class CardListResult {
    data class Success(val cards: List<SavedCard>) : CardListResult()
    data class Error(val message: String) : CardListResult()
    /**
     * In-progress state; carries no cards or message.
     */
    data object Loading : CardListResult()
}
