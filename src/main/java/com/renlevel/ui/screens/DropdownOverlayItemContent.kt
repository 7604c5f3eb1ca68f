/*
 * Composable content for one row of a dropdown overlay list. It looks up the item at the given
 * index, marks the row selected when the index equals selectedIndex, and renders it with the focus
 * requester at the same index.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

class DropdownOverlayItemContent(
    private val items: List<Pair<String, String>>,
    private val selectedIndex: Int,
    private val onSelect: (String) -> Unit,
    private val focusRequesters: List<FocusRequester>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // items and focusRequesters must line up by index and hold at least index + 1 entries, or
        // these lookups throw.
        val item = items[index]
        val label = item.first
        val selected = index == selectedIndex
        // Keyed on onSelect and item, the action is kept across recompositions and rebuilt only
        // when either of them changes.
        val onClick = remember(onSelect, item) {
            DropdownOverlayItemAction(
                onSelect = onSelect,
                item = item
            )
        }
        DropdownItem(
            label = label,
            selected = selected,
            modifier = Modifier.focusRequester(focusRequesters[index]),
            onClick = onClick
        )
    }
}
