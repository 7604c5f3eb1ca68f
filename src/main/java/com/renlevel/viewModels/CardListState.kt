/*
 * Holds a loading flag, the loaded cards and error text.
 */
package com.renlevel.viewModels

data class CardListState(
    val isLoading: Boolean,
    val cards: List<Any?>,
    val error: String?,
)
