package com.renlevel.data.subscription

/** Result of adding, deleting or choosing the default card. */
sealed class CardActionResult {
    data class Success(val card: SavedCard) : CardActionResult()
    data class Error(val message: String) : CardActionResult()
    data object Loading : CardActionResult()
}
