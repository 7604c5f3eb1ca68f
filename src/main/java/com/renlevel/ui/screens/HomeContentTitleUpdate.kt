/*
 * Copies the UI state's error message, trimmed, into the home title. A null or blank message
 * leaves the title unchanged.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.ui.screens.home.HomeUiState

private class HomeContentTitleUpdate(
    private val uiState: HomeUiState,
    private val homeTitle: MutableState<String>
) {
    operator fun invoke() {
        val message = uiState.errorMessage ?: return
        val trimmed = message.trim()
        if (trimmed.isBlank()) return
        homeTitle.value = trimmed
    }
}
