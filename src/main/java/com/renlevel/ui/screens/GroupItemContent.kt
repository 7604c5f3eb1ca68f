/*
 * Renders one group entry of a lazy list as an overlay item labelled with the group's label and
 * channel count, e.g. "News (12)". Clicking reports the category and group, while up and down move
 * focus by index among focusRequesters.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester

class GroupItemContent(
    private val groups: List<*>,
    private val focusRequesters: List<FocusRequester>,
    private val onGroupSelected: (
        TelevisionPlayerCategory,
        TelevisionPlayerGroup
    ) -> Unit,
    private val category: TelevisionPlayerCategory,
    private val onHeaderClick: () -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws unless the list holds TelevisionPlayerGroup.
        val group = groups[index] as TelevisionPlayerGroup
        // onHeaderClick serves as both the action callback and the focus-change callback.
        televisionOverlayItem(
            focusRequester = focusRequesters[index],
            label = "${group.label} (${group.channels.size})",
            onClick = GroupSelectAction(
                onGroupSelected = onGroupSelected,
                category = category,
                group = group
            ),
            onAction = onHeaderClick,
            onPrevious = GroupFocusPreviousAction(index, focusRequesters),
            onNext = GroupFocusNextAction(index, focusRequesters),
            onFocusChange = onHeaderClick
        )
    }
}
