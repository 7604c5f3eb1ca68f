/*
 * Forwards this card's index and focus requester to the supplied action each time it is invoked.
 */
package com.renlevel.ui.screens.home

import androidx.compose.ui.focus.FocusRequester

private class AddonOfferCardFocusRegistration(
    private val action: (Int, FocusRequester) -> Unit,
    private val index: Int,
    private val requester: FocusRequester,
) {
    suspend operator fun invoke() {
        action(index, requester)
    }
}
