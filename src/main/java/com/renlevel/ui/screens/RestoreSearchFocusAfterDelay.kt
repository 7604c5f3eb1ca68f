/*
 * Waits 100 ms, then requests search-field focus only when the focus token is blank or equals
 * "KEYBOARD".
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.viewModels.SearchUiState
import kotlinx.coroutines.delay

private suspend fun restoreSearchFocusAfterDelay(
    uiState: State<SearchUiState>,
    focusRequester: FocusRequester
) {
    delay(100)
    // The token is read after the delay, so a change made during the wait decides the outcome.
    val focusToken = uiState.value.focusToken
    if (focusToken.isBlank() || focusToken == "KEYBOARD") {
        requestSearchFocusSafely(focusRequester)
    }
}
