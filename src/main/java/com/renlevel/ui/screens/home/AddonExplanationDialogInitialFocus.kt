/*
 * Requests focus on the given requester and ignores any exception that the request throws.
 */
package com.renlevel.ui.screens.home

import androidx.compose.ui.focus.FocusRequester

private class AddonExplanationDialogInitialFocus(
    private val requester: FocusRequester,
) {
    suspend operator fun invoke() {
        runCatching { requester.requestFocus() }
    }
}
