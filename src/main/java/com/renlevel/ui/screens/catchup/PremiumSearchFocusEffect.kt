package com.renlevel.ui.screens.catchup

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

/** Focuses the search field and shows the keyboard while search is active. */
internal class PremiumSearchFocusEffect(
    private val searchActive: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?
) {
    /**
     * Does nothing while search is inactive. Focus is requested before the keyboard is shown so
     * the keyboard opens for the search field.
     */
    operator fun invoke() {
        if (searchActive.value) {
            requestFocusSafely(focusRequester)
            keyboardController?.show()
        }
    }
}
