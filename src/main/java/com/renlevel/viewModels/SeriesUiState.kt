/*
 * Immutable snapshot of the series list screen: loaded items, paging position, applied query, and
 * loading/error flags.
 */
package com.renlevel.viewModels

import com.renlevel.data.model.MovieDto

data class SeriesUiState(
    val items: List<MovieDto>,
    val page: Int,
    val perPage: Int = 40,
    val query: String,
    val totalCount: Int,
    val isLoading: Boolean,
    val isLoadingMore: Boolean,
    val hasMore: Boolean,
    val errorMessage: String?
)
