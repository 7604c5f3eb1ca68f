/*
 * Suspend block that waits 30 ms and then requests focus on the first requester in the list.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedFirstFocusRequest(
    private val focusRequesters: List<FocusRequester>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(30)
        // Any failure, including an empty list, is swallowed.
        runCatching {
            focusRequesters[0].requestFocus()
        }
    }
}
