/*
 * One snapshot of the popular catch-up channel screen, replaced through copy on each change.
 */
package com.renlevel.viewModels

import com.renlevel.data.catchup.CatchupChannel

data class PopularCatchupChannelsUiState(
    val isLoading: Boolean,
    val channels: List<CatchupChannel>,
    val errorMessage: String?,
)
