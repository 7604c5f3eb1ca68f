/*
 * Requests focus on the given requester from a coroutine, swallowing any thrown error.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

// Requests focus, ignoring any failure.
internal suspend fun CoroutineScope.requestFocusSafelyScreen(requester: FocusRequester) {
        try { requester.requestFocus() } catch (_: Throwable) {}
    }
