package com.renlevel.viewModels

/**
 * isLoadingMore defaults to false, so callers may omit it when constructing.
 */
data class ContinueWatchingGridUiState(
    val isLoading: Boolean,
    val errorMessage: String?,
    val allItems: List<*>,
    val displayedCount: Int,
    val canLoadMore: Boolean,
    val isLoadingMore: Boolean = false
)
