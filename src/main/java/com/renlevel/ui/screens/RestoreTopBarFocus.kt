/*
 * Scrolls to the top and then focuses the selected language's button, retrying briefly while it
 * attaches.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.einthusan.EinthusanLanguage
import com.renlevel.ui.screens.einthusan.EinthusanUiState
import kotlinx.coroutines.delay

internal suspend fun restoreTopBarFocus(
    scrollState: ScrollState,
    languageFocusRequesters: Map<EinthusanLanguage, FocusRequester>,
    uiState: State<EinthusanUiState>,
) {
    // This suspends until the scroll animation ends. Focus is requested only after that.
    scrollState.animateScrollTo(0)
    repeat(6) {
        // getValue is inside runCatching, so a missing language counts as a failed try.
        if (runCatching { languageFocusRequesters.getValue(uiState.value.selectedLanguage).requestFocus() }.isSuccess) return
        delay(40L)
    }
}
