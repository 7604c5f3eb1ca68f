/*
 * Holds one snapshot of Trakt movie detail state; movie and error are nullable.
 */
package com.renlevel.ui.screens.trakt

import com.renlevel.data.trakt.TraktMovie

data class TraktDetailUiState(
    val movie: TraktMovie?,
    val isInWatchlist: Boolean,
    val isLoading: Boolean,
    val actionComplete: Boolean,
    val error: String?,
)
