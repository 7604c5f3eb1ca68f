/*
 * Composes SeriesTabsSearchBar and wires its callbacks to shared state: the chosen filter, tab
 * focus, header and search visibility, and the content's focused row and column. Moving down from
 * the tabs resets that row and column to zero and sets the pending-focus flag before requesting
 * focus on contentFocus. Cycling the filter and moving down run in coroutines launched on scope.
 */
package com.renlevel.ui.screens.series

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SeriesTopControlsContent(
    private val categories: List<SeriesFilter>,
    private val firstFocus: FocusRequester,
    private val secondFocus: FocusRequester,
    private val filterState: MutableState<SeriesFilter>,
    private val onSearch: () -> Unit,
    private val onRefresh: () -> Unit,
    private val scope: CoroutineScope,
    private val onOpenSearch: () -> Unit,
    private val onOpenSortMenu: () -> Unit,
    private val focusedRowState: MutableState<Int>,
    private val focusedColumnState: MutableState<Int>,
    private val tabsFocusedState: MutableState<Boolean>,
    private val showHeader: Boolean,
    private val headerVisibleState: MutableState<Boolean>,
    private val searchVisibleState: MutableState<Boolean>,
    private val pendingFocusState: MutableState<Boolean>,
    private val contentFocus: FocusRequester,
) {

    @Composable
    operator fun invoke() {
        // Arguments are positional, so their order must match SeriesTabsSearchBar's parameters;
        // reordering them could swap callbacks of the same type without any error.
        SeriesTabsSearchBar(
            filterState.value,
            categories,
            firstFocus,
            secondFocus,
            { filter -> filterState.value = filter },
            onSearch,
            onRefresh,
            {
                // Moves the selection to the next category tab.
                scope.launch {
                    if (categories.isNotEmpty()) {
                        // A filter missing from categories gives -1, so the wrap picks index 0;
                        // from the last of 3 tabs, (2 + 1) % 3 also gives 0.
                        val index = categories.indexOf(filterState.value)
                        filterState.value = categories[(index + 1) % categories.size]
                    }
                }
            },
            {
                searchVisibleState.value = true
                onOpenSearch()
            },
            { onOpenSortMenu() },
            {
                // Sends focus down into the series content.
                scope.launch {
                    focusedRowState.value = 0
                    focusedColumnState.value = 0
                    pendingFocusState.value = true
                    contentFocus.requestFocus()
                }
            },
            { focused ->
                tabsFocusedState.value = focused
                // Header visibility follows tab focus only when showHeader is true, and it stays
                // on while search is visible after the tabs lose focus.
                if (showHeader) {
                    headerVisibleState.value = focused || searchVisibleState.value
                }
            },
            Modifier
                .fillMaxWidth()
                .padding(start = 4.dp, top = 12.dp, end = 18.dp, bottom = 8.dp)
        )
    }
}
