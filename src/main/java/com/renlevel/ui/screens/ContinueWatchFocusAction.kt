/*
 * A no-argument action that passes its fixed index and focus requester to an optional focus
 * callback, and does nothing when that callback is null.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester

private class ContinueWatchFocusAction(
    private val onFocus: ((Int, FocusRequester) -> Unit)?,
    private val index: Int,
    private val focusRequester: FocusRequester,
) : () -> Unit {
    override fun invoke() {
        onFocus?.invoke(index, focusRequester)
    }
}
