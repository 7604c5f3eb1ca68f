/*
 * Suspend block that pauses 30 ms, then asks the list's first requester for focus.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedFocusRequest(
    private val focusRequesters: List<FocusRequester>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(30)
        // An empty list or a failed request is silently ignored.
        runCatching {
            focusRequesters[0].requestFocus()
        }
    }
}
