/*
 * Snapshot of the Einthusan browse screen: list loading, items and errors, plus playback
 * resolution progress.
 */
package com.renlevel.viewModels

import com.renlevel.data.einthusan.EinthusanMovie

data class EinthusanBrowseUiState(
    val isLoading: Boolean,
    val items: List<EinthusanMovie>,
    val errorMessage: String?,
    val isResolvingPlayback: Boolean,
    val playbackErrorMessage: String?
)
