/*
 * Immutable snapshot of one channel's popular catchup programs, with loading, error and
 * favourite-id state.
 */
package com.renlevel.viewModels

import com.renlevel.data.catchup.CatchupProgram

/**
 * No field has a default, so every construction must supply all seven values.
 */
data class PopularCatchupProgramsUiState(
    val isLoading: Boolean,
    val channelName: String,
    val programs: List<CatchupProgram>,
    val errorMessage: String?,
    val favouriteIds: Set<String>,
    val favouriteLoadingIds: Set<String>,
    val favouriteMessage: String?
)
