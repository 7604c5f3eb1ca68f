/*
 * Suspending helper that moves focus to the given footer requester.
 */
package com.renlevel.ui.screens.home

import androidx.compose.ui.focus.FocusRequester

internal suspend fun ConnectedSuccessFocusEffect(
    footerFocusRequester: FocusRequester,
) {
    footerFocusRequester.requestFocus()
}
