/*
 * Calls onIndexed once for each requester, in list order, with its position; an empty list makes
 * no calls.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester

private fun indexFocusRequesters(
    requesters: List<FocusRequester>,
    onIndexed: (index: Int, requester: FocusRequester) -> Unit,
) {
    requesters.forEachIndexed { index, requester ->
        onIndexed(index, requester)
    }
}
