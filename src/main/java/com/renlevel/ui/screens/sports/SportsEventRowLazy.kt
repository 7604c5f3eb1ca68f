/*
 * Lays out one horizontal row of event cards with snapping fling and a focus group, and tags the
 * row for tests. The caller owns the list state, so the scroll position outlives this function.
 * The item content comes from SportsEventItems.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.renlevel.data.sports.SportsEvent
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior

@Composable
internal fun SportsEventRowLazy(
    rowKey: String,
    events: List<SportsEvent>,
    highlighted: Boolean,
    isLastItem: Boolean,
    focusMemory: SportsFocusMemory,
    listState: LazyListState,
    onLeft: () -> Unit,
    onVertical: (String, Int, Int) -> Unit,
    onSelect: (SportsEvent) -> Unit,
    onFocused: (SportsEvent) -> Unit
) {
    // The snap fling is built from the same state that is passed to LazyRow, so both must use the
    // same instance.
    val snapFlingBehavior = rememberAppleTvSnapFlingBehavior(listState)
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .focusGroup()
            .testTag("sports-row-$rowKey"),
        state = listState,
        contentPadding = PaddingValues(8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        flingBehavior = snapFlingBehavior,
        content = remember<LazyListScope.() -> Unit>(
            events,
            highlighted,
            isLastItem,
            focusMemory,
            rowKey,
            onLeft,
            onVertical,
            onSelect,
            onFocused
        ) {
            {
                // The content lambda is remembered over every value it captures, so LazyRow gets a
                // new lambda only when one of those values changes. A new parameter passed here
                // must also be added to the remember keys, or the row keeps its old value.
                SportsEventItems(
                    events = events,
                    highlighted = highlighted,
                    isLastItem = isLastItem,
                    focusMemory = focusMemory,
                    rowKey = rowKey,
                    onLeft = onLeft,
                    onVertical = onVertical,
                    onSelect = onSelect,
                    onFocused = onFocused
                )
            }
        }
    )
}
