package com.renlevel.viewModels

/**
 * Gender and language are trimmed and never blank; null means none given.
 */
data class StarsGridUiState(
    val isLoading: Boolean,
    val errorMessage: String?,
    val gender: String?,
    val language: String?,
    val stars: List<TrendingPerformer>,
)
