package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/** Links an item to its vertical targets and its horizontal neighbours; the row ends cancel focus moves. */
class FocusPropertiesApplier(
    val upRequester: FocusRequester,
    val downRequester: FocusRequester,
    val index: Int,
    val requesters: List<FocusRequester>,
    val items: List<Any?>
) : (FocusProperties) -> Unit {
    override fun invoke(properties: FocusProperties) {
        properties.up = upRequester
        properties.down = downRequester
        // At either end of the row the move is cancelled, so focus stays on the item instead of
        // leaving the row.
        properties.left = if (index > 0) requesters[index - 1] else FocusRequester.Cancel
        // The bound comes from items, so requesters must be at least as long as items.
        properties.right = if (index < items.lastIndex) requesters[index + 1] else FocusRequester.Cancel
    }
}
