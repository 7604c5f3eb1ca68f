/*
 * Requests focus only when enabled, discarding any exception from the request.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester

private fun requestFocusIfEnabled(
    enabled: Boolean,
    requester: FocusRequester,
) {
    if (enabled) {
        runCatching { requester.requestFocus() }
    }
}
