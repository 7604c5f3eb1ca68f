/*
 * Focus callback for one card. When the card gains focus, it records the card's index as selected,
 * marks the card's row as focused, and calls setIndexState with the index and listState. Losing
 * focus writes nothing, so the last focused card stays selected.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

// tabKind picks the row marked as focused: 0 trending, 1 mine, 2 community, anything else resolved
class FocusTabHandler(
    private val index: Int,
    private val selectedIndex: MutableState<Int?>,
    private val focusedRow: MutableState<ContentFocusedRow?>,
    private val listState: MutableState<Int>,
    private val tabKind: Int
) : (FocusState) -> Unit {
    override fun invoke(fs: FocusState) {
        when (tabKind) {
            // For example, index 4 with tabKind 2 gaining focus sets selectedIndex to 4 and
            // focusedRow to COMMUNITY. The four branches differ only in the row value written.
            0 -> if (fs.isFocused) { selectedIndex.value = index; focusedRow.value = ContentFocusedRow.TRENDING; setIndexState(index,listState) }
            1 -> if (fs.isFocused) { selectedIndex.value = index; focusedRow.value = ContentFocusedRow.MINE; setIndexState(index,listState) }
            2 -> if (fs.isFocused) { selectedIndex.value = index; focusedRow.value = ContentFocusedRow.COMMUNITY; setIndexState(index,listState) }
            else -> if (fs.isFocused) { selectedIndex.value = index; focusedRow.value = ContentFocusedRow.RESOLVED; setIndexState(index,listState) }
        }
    }
}
