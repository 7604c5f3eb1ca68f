/*
 * Holds one snapshot of the Einthusan browse screen: the chosen language, letter, year and search
 * query, the focused key, five result rows, and whether playback is resolving or failed.
 */
package com.renlevel.ui.screens.einthusan

import com.renlevel.data.einthusan.EinthusanLanguage

data class EinthusanUiState(
    val isResolvingPlayback: Boolean,
    val selectedLanguage: EinthusanLanguage,
    val selectedLetter: String,
    val selectedYear: Int,
    val searchQuery: String,
    val focusedKey: String?,
    val searchResults: EinthusanRowUiState,
    val recent: EinthusanRowUiState,
    val featured: EinthusanRowUiState,
    val yearResults: EinthusanRowUiState,
    val letterResults: EinthusanRowUiState,
    val playbackError: String?,
)
