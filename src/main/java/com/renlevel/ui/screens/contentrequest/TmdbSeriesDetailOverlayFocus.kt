/*
 * Waits 80 ms, then requests focus on the given requester and ignores any exception the request
 * throws.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun focusAfterDelay(seriesBackFocus: FocusRequester) {
    delay(80)
    runCatching {
        seriesBackFocus.requestFocus()
    }
}
