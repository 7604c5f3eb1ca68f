package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/**
 * Direction 0 links left to the last requester and right to the anchor. Any other value links up
 * into the last row and left to the anchor.
 */
class FocusLinkSetter(
    private val direction: Int,
    private val anchorRequester: FocusRequester,
    private val itemRequesters: List<*>,
) : (FocusProperties) -> Unit {

    override fun invoke(properties: FocusProperties) {
        when (direction) {
            0 -> {
                // last() throws on an empty list, so itemRequesters needs at least one entry.
                properties.left = itemRequesters.last() as FocusRequester
                properties.right = anchorRequester
            }
            else -> {
                // The last entry is a row of requesters; focus goes up to its sixth item.
                properties.up = (itemRequesters.last() as List<*>)[5] as FocusRequester
                properties.left = anchorRequester
            }
        }
    }
}
