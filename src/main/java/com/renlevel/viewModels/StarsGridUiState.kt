/*
 * Immutable snapshot of one stars grid load: loading flag, error text, the gender and language
 * filters in use, and the stars returned.
 */
package com.renlevel.viewModels

import com.renlevel.data.model.StarPersonDto

data class StarsGridUiState(
    val isLoading: Boolean,
    val errorMessage: String?,
    val gender: String?,
    val language: String?,
    val stars: List<StarPersonDto>,
)
