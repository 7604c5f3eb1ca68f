package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester

/**
 * index is a position in items. From the last item, the action does nothing, so focus never moves
 * past the list.
 */
private class NextCaptionFocusAction(
    private val index: Int,
    private val items: List<*>,
    private val requesters: List<FocusRequester>,
) : () -> Unit {
    override fun invoke() {
        // Requesters are shifted by one for the leading Off row, so the next item is at index + 2.
        if (index + 1 < items.size) {
            requesters[index + 2].requestFocus()
        }
    }
}
