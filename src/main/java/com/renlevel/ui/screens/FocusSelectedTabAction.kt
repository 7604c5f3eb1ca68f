/*
 * Moves focus to the tab that matches the current UI state. Mode 0 reads a catchup state, and any
 * other mode reads the selected language from the movie screen's state. Either way the
 * FocusRequester is looked up in the shared map, and a missing entry makes the call return without
 * doing anything.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.ui.screens.einthusan.EinthusanUiState
import com.renlevel.viewModels.CatchupUiState

// Requests focus for the selected catchup section or Einthusan language, depending on [mode].
class FocusSelectedTabAction(
    private val requesters: Map<*, FocusRequester>,
    private val uiState: State<*>,
    private val mode: Int
) : Function0<Unit> {
    override fun invoke() {
        when (mode) {
            // Catchup section focus request
            0 -> {
                val state = uiState.value as CatchupUiState
                // Any selected section other than the one tested here collapses to Channels, so
                // only those two keys are ever looked up.
                val section = if (state.selectedSection == CatchupSection.Hotstar) {
                    CatchupSection.Hotstar
                } else {
                    CatchupSection.Channels
                }
                section.name
                val requester = requesters[section] ?: return
                requestFocusSafely(requester)
            }
            // Einthusan language focus request
            else -> {
                val state = uiState.value as EinthusanUiState
                val section = requesters[state.selectedLanguage] ?: return
                // requestFocus throws when the requester is not attached to a focusable node. The
                // error is swallowed here, so the call then does nothing.
                try {
                    section.requestFocus()
                } catch (_: Throwable) {
                }
            }
        }
    }
}
