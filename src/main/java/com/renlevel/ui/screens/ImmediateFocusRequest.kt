/*
 * Suspend block that requests focus on its single requester at once, with no delay, swallowing any
 * exception thrown.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

internal class ImmediateFocusRequest(
    private val focusRequester: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            focusRequester.requestFocus()
        }
    }
}
