/*
 * Requests focus on the stored requester when invoked. Selectors 0 and 1 swallow any exception,
 * and every other selector lets it propagate to the caller.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester

class FocusRequestAction(
    val requester: FocusRequester,
    val selector: Int
) : Function0<Unit> {
    override fun invoke() {
        when (selector) {
            0 -> runCatching { requester.requestFocus() }
            1 -> runCatching { requester.requestFocus() }
            2 -> requester.requestFocus()
            3 -> requester.requestFocus()
            else -> requester.requestFocus()
        }
    }
}
