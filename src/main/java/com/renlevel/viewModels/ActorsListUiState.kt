package com.renlevel.viewModels

import com.renlevel.data.model.ActorsData

/**
 * The actor list screen: page is the next page to request, and query the trimmed name search.
 */
data class ActorsListUiState(
    val isLoading: Boolean,
    val isLoadingMore: Boolean,
    val page: Int,
    val canPaginate: Boolean,
    val query: String,
    val actors: ActorsData,
    val errorMessage: String?,
)
