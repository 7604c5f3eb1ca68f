/*
 * Suspending request that passes index 0 and the stored focus requester to onRequest; the upgrade
 * variant passes 1.
 */
package com.renlevel.ui.screens.home

import androidx.compose.ui.focus.FocusRequester

internal class ManageSubscriptionRequest(
    private val onRequest: (Int, FocusRequester) -> Unit,
    private val focusRequester: FocusRequester,
) {
    suspend operator fun invoke() {
        onRequest(0, focusRequester)
    }
}
