/*
 * Requests focus on the given requester, dropping any Throwable so the caller never sees a
 * failure.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

// Requests focus, ignoring any failure.
internal suspend fun CoroutineScope.requestFocusSafelyDialog(requester: FocusRequester) {
    try { requester.requestFocus() } catch (_: Throwable) {}
}
