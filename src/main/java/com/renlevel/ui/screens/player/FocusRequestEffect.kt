/*
 * Requests focus on the supplied FocusRequester once each time execute is called.
 */
package com.renlevel.ui.screens.player

import androidx.compose.ui.focus.FocusRequester

internal class FocusRequestEffect(
    private val focusRequester: FocusRequester,
) {
    fun execute() {
        focusRequester.requestFocus()
    }
}
