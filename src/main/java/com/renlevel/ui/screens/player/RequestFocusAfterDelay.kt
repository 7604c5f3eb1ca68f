/*
 * Waits 100 ms before requesting focus; any exception from the request is swallowed.
 */
package com.renlevel.ui.screens.player

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun requestFocusAfterDelay(requester: FocusRequester) {
    delay(100)
    runCatching { requester.requestFocus() }
}
