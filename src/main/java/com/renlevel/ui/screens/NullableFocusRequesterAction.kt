/*
 * Focus action that does nothing without a requester and otherwise requests focus.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester

internal class NullableFocusRequesterAction(
    private val requester: FocusRequester?,
) : () -> Unit {
    override fun invoke(): Unit {
        requester?.requestFocus()
    }
}
