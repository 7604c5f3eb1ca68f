/*
 * Builds the D-pad focus links for one card in a row, applied to FocusProperties. Right leads to
 * the next card, or past the last card to wrapRequester when wrap is set, otherwise nowhere; up
 * always targets upRequester, and down is set only when a downRequester exists.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

private class FocusLinkProperties(
    private val index: Int,
    private val keys: List<String>,
    private val wrap: Boolean,
    private val wrapRequester: FocusRequester,
    private val upRequester: FocusRequester,
    private val downRequester: FocusRequester?,
    private val firstItemRequester: FocusRequester,
    private val requesters: Map<String, FocusRequester>
) : (FocusProperties) -> Unit {
    override fun invoke(properties: FocusProperties) {
        // Links each card to its neighbours; the first card has its own requester.
        properties.left = if (index == 0) {
            FocusRequester.Cancel
        } else if (index - 1 == 0) {
            firstItemRequester
        } else {
            requesters.getValue(keys[index - 1])
        }
        properties.right = if (index < keys.lastIndex) {
            requesters.getValue(keys[index + 1])
        } else if (wrap) {
            wrapRequester
        } else {
            FocusRequester.Cancel
        }
        properties.up = upRequester
        downRequester?.let { properties.down = it }
    }
}
