/*
 * Models each stage of an online subtitle lookup: idle, searching, results or none found,
 * downloading a file ID, applied with language and label, or failed with a message.
 */
package com.renlevel.ui.screens.player

sealed interface OnlineSubtitleUiState {
    data object Idle : OnlineSubtitleUiState
    data object Searching : OnlineSubtitleUiState
    data class Results(val items: List<com.renlevel.data.opensubtitles.OpenSubtitlesSubtitleItem>) : OnlineSubtitleUiState
    data object NoResults : OnlineSubtitleUiState
    data class Downloading(val fileId: Long) : OnlineSubtitleUiState
    data class Applied(val language: String, val label: String) : OnlineSubtitleUiState
    data class Error(val message: String) : OnlineSubtitleUiState
}
