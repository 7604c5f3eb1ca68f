/*
 * Waits 120 ms, then focuses the card at focusIndexState when no profile editor is open, or
 * firstFocusRequester for any editor except the Trakt login.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun delayedFocus(
    focusRequesters: List<FocusRequester>,
    firstFocusRequester: FocusRequester,
    profileEditorState: State<ProfileEditor?>,
    focusIndexState: State<Int>,
) {
    delay(120)

    // Failures are swallowed, for example an index outside focusRequesters or a requester not yet
    // attached.
    runCatching {
        if (profileEditorState.value == null) {
            focusRequesters[focusIndexState.value].requestFocus()
        } else if (profileEditorState.value != ProfileEditor.TRAKT_LOGIN) {
            firstFocusRequester.requestFocus()
        }
    }
}
