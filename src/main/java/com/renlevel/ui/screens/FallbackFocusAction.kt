/*
 * Requests focus on exactly one target: the first non-null of primary and then secondary, using
 * the fallback only when both are null.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester

private class FallbackFocusAction(
    private val primary: FocusRequester?,
    private val secondary: FocusRequester?,
    private val fallback: FocusRequester,
) : () -> Unit {
    override fun invoke() {
        when {
            primary != null -> {
                primary.requestFocus()
            }
            secondary != null -> {
                secondary.requestFocus()
            }
            else -> {
                fallback.requestFocus()
            }
        }
    }
}
