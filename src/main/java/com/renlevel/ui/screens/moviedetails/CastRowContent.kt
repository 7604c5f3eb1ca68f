/*
 * Supplies the cast row's content as a function over LazyListScope. Each cast entry becomes an
 * indexed item drawn by CastRowItem, and one more item drawn by CastRowViewAllContent follows. All
 * items receive the same focus requesters and the shared selected-index state, so focus and
 * selection behaviour lives in those composables.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusRequester

/**
 * Content of the cast LazyRow: one item per cast member followed by a trailing "view all" item.
 */
class CastRowContent(
    private val cast: List<PersonDto>,
    private val onPersonSelected: (Int) -> Unit,
    private val castFocusRequester: FocusRequester?,
    private val nextFocusRequester: FocusRequester?,
    private val lastFocusRequester: FocusRequester?,
    private val selectedIndexState: MutableIntState?,
    private val onViewAll: () -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // Keys are list positions rather than person identity, so they are always unique, but
        // after a reorder an item's key follows its slot, not the person.
        listScope.itemsIndexed(
            items = cast,
            key = { index, _ -> index }
        ) { index, person ->
            CastRowItem(
                index,
                person,
                onPersonSelected,
                castFocusRequester,
                nextFocusRequester,
                lastFocusRequester,
                selectedIndexState
            )
        }
        // Added after the loop, so it is always the last item; with an empty cast it is the only
        // one, and it receives the whole cast list.
        listScope.item {
            CastRowViewAllContent(
                onViewAll,
                cast,
                castFocusRequester,
                nextFocusRequester,
                lastFocusRequester,
                selectedIndexState
            )
        }
    }
}
