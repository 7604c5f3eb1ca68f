/*
 * Shows the sports screen as one vertically scrolling lazy list whose items come from a
 * SportsEventListBuilder. Event days, rail sections, day presets, selection state and focus memory
 * go into that builder together with the click, select and load-more callbacks. The list state is
 * shared by the fling behavior and the LazyColumn, so a scroll made elsewhere through the same
 * state moves this list. The three focus requesters are passed to the builder unchanged.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.renlevel.data.sports.SportsEvent
import com.renlevel.theme.ScreenEdgePadding
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior
import com.renlevel.viewModels.SportsViewModel

import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * eventsByDay is a LinkedHashMap, so its days keep their insertion order when handed to the
 * builder.
 */
@Suppress("FunctionNaming")
internal class SportsListContent(
    private val listState: LazyListState,
    private val event: SportsEvent,
    private val selectionState: State<SportsListSelectionState>,
    private val focusMemory: SportsFocusMemory,
    private val onLoadMore: () -> Unit,
    private val showLive: Boolean,
    private val eventsByDay: LinkedHashMap<java.time.LocalDate, List<SportsEvent>>,
    private val onItemClick: (SportsEvent, String, FocusRequester) -> Unit,
    private val showHeaders: Boolean,
    private val onSelect: (SportsDayPreset) -> Unit,
    private val viewModel: SportsViewModel,
    private val items: ArrayList<SportsDayPreset>,
    private val sections: ArrayList<SportsRailSection>,
    private val firstFocusRequester: FocusRequester,
    private val focusRequesterTop: FocusRequester,
    private val focusRequesterBottom: FocusRequester,
) {
    @Composable
    operator fun invoke() {
        // The fling behavior is remembered from the same listState that the LazyColumn uses.
        val listFlingBehavior = rememberAppleTvSnapFlingBehavior(listState)
        // Items are inset by ScreenEdgePadding on both sides, with 16 dp above the first, 32 dp
        // below the last and 14 dp between items. selectionState is keyed by its State holder, so
        // a new value inside it does not change the key and the builder is kept.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .testTag("sports-content"),
            state = listState,
            contentPadding = PaddingValues(start = ScreenEdgePadding, top = 16.dp, end = ScreenEdgePadding, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            flingBehavior = listFlingBehavior,
            // The list content is rebuilt only when one of its inputs changes.
            content = remember(
                event, selectionState, focusMemory, onLoadMore, showLive, eventsByDay,
                onItemClick, showHeaders, onSelect, viewModel,
                items, sections,
            ) { SportsEventListBuilder(
                showLive = showLive,
                eventsByDay = eventsByDay,
                sections = sections,
                event = event,
                focusMemory = focusMemory,
                firstFocusRequester = firstFocusRequester,
                onLoadMore = onLoadMore,
                onItemClick = onItemClick,
                showHeaders = showHeaders,
                onSelect = onSelect,
                viewModel = viewModel,
                selectionState = selectionState,
                focusRequesterTop = focusRequesterTop,
                focusRequesterBottom = focusRequesterBottom,
                items = items,
            ) },
        )
    }
}
