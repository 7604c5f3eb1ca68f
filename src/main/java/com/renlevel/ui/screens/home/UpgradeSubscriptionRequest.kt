/*
 * Suspending request that passes index 1, the upgrade card's selection index, and the stored focus
 * requester to onRequest.
 */
package com.renlevel.ui.screens.home

import androidx.compose.ui.focus.FocusRequester

internal class UpgradeSubscriptionRequest(
    private val onRequest: (Int, FocusRequester) -> Unit,
    private val focusRequester: FocusRequester,
) {
    suspend operator fun invoke() {
        onRequest(1, focusRequester)
    }
}
