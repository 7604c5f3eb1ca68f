package com.renlevel.ui.navigation

import androidx.compose.ui.focus.FocusRequester

/**
 * Gives the playback-blocked dialog its initial focus.
 */
internal suspend fun requestPlaybackBlockedFocus(requester: FocusRequester) {
    // Throws if requester is not attached through a focusRequester modifier.
    requester.requestFocus()
}
