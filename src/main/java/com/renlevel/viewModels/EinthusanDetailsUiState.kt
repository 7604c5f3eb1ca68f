/*
 * Snapshot of the Einthusan details screen, tracking detail loading and playback resolution, each
 * with its own error.
 */
package com.renlevel.viewModels

import com.renlevel.data.einthusan.EinthusanMovieDetails

data class EinthusanDetailsUiState(
    val isLoadingDetails: Boolean,
    val details: EinthusanMovieDetails?,
    val detailsErrorMessage: String?,
    val isResolvingPlayback: Boolean,
    val playbackErrorMessage: String?
)
