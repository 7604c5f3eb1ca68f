/*
 * Runs a focus step once a frame has passed. If expanded, it focuses the first requester and shows
 * the keyboard. Otherwise, if a focus request is pending, it focuses the first requester and hands
 * the pending flag and false to setExpanded.
 */
package com.renlevel.ui.screens.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

private class AiHomeSearchFocusEffect(
    private val expanded: MutableState<Boolean>,
    private val focusRequesters: List<FocusRequester>,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusRequested: MutableState<Boolean>,
) {
    suspend fun run() {
        if (expanded.value) {
            // Wait one frame so the search field is laid out before it takes focus.
            withFrameNanos { }
            // focusRequesters must hold at least one entry, or index 0 throws.
            focusRequesters[0].requestFocus()
            keyboardController?.show()
        } else if (focusRequested.value) {
            withFrameNanos { }
            focusRequesters[0].requestFocus()
            // Without this the pending flag stays true, and every later run would pull focus back
            // again.
            setExpanded(focusRequested, false)
        }
    }
}
