/*
 * Coroutine body that waits 40 ms and then requests focus on the given requester. Any failure from
 * requestFocus is not caught here.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private class TelevisionFullscreenFocusDelay(
    private val focusRequester: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope
    ) {
        delay(timeMillis = 40L)
        focusRequester.requestFocus()
    }
}
