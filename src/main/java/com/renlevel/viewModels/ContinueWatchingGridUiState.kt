/*
 * Grid state for continue-watching items, tracking a displayed count and whether more can load.
 */
package com.renlevel.viewModels

import com.renlevel.data.watchlist.ContinueWatchItem

/**
 * isLoadingMore defaults to false, so constructors may omit it.
 */
data class ContinueWatchingGridUiState(
    val isLoading: Boolean,
    val errorMessage: String?,
    val allItems: List<ContinueWatchItem>,
    val displayedCount: Int,
    val canLoadMore: Boolean,
    val isLoadingMore: Boolean = false
)
