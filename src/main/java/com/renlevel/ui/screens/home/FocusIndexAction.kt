/*
 * Calls the optional action with a fixed index and requester; nothing happens when action is null.
 */
package com.renlevel.ui.screens.home

import androidx.compose.ui.focus.FocusRequester

internal class FocusIndexAction(
    private val action: ((Int, FocusRequester) -> Unit)?,
    private val index: Int,
    private val requester: FocusRequester
) : () -> Unit {
    override fun invoke() {
        action?.invoke(index, requester)
    }
}
