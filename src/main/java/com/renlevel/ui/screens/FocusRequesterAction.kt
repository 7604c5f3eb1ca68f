/*
 * Wraps one FocusRequester as a no-argument action that requests focus.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester

internal class FocusRequesterAction(
    private val requester: FocusRequester,
) : () -> Unit {
    override fun invoke(): Unit {
        requester.requestFocus()
    }
}
