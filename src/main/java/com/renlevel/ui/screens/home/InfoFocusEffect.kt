/*
 * Suspending helper that asks the given info requester for focus.
 */
package com.renlevel.ui.screens.home

import androidx.compose.ui.focus.FocusRequester

internal suspend fun InfoFocusEffect(
    infoFocusRequester: FocusRequester,
) {
    infoFocusRequester.requestFocus()
}
