package com.renlevel.viewModels

/**
 * A new load clears errorMessage but keeps the previous channels.
 */
data class PopularCatchupChannelsUiState(
    val isLoading: Boolean,
    val channels: List<Any>,
    val errorMessage: String?,
)
