/*
 * Composes one TV Tab per filter in a tab row, wiring each tab's focus requester, focus listeners,
 * key handling and label from shared states. A tab is selected when its filter equals
 * selectedFilter. Focusing a tab calls a SeriesFilterChangeAction, so selection follows focus. Key
 * events reach a SeriesTabKeyHandler first; it holds every tab's requester and the films
 * requester.
 */
package com.renlevel.ui.screens.series

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.tv.material3.Tab
import androidx.tv.material3.TabRowScope
import app.effects.FocusGridLinkLambda
import kotlinx.coroutines.CoroutineScope
import app.moviesgrid.state.StateSetterAction

/** Tabs of the series tab row, one per filter. */
internal class SeriesTabRowContent(
    private val filters: List<SeriesFilter>,
    private val selectedFilter: SeriesFilter,
    private val selectedTabState: MutableState<SeriesFilter>,
    private val onFilterChanged: (SeriesFilter) -> Unit,
    private val tabFocusRequesters: List<FocusRequester>,
    private val filmsFocusRequester: FocusRequester,
    private val onFirstTabLeft: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val onBack: () -> Unit,
    private val focusedTabState: MutableState<SeriesFilter>,
) {
    @Composable
    fun TabRowScope.Tabs() {
        // key(index) ties each tab's remembered values to its position, so the tabFocused flag and
        // the cached handlers stay with the tab at that index when the loop recomposes.
        filters.forEachIndexed { index, filter ->
            key(index) {
                // This flag is shared by the second focus listener and the label, and it starts as
                // false on first composition.
                val tabFocused = remember { mutableStateOf(false) }
                // With selectedFilter at position 1 of three filters, only the second tab gets
                // true; if selectedFilter is not in filters, no tab is selected.
                val selected = selectedFilter == filter
                // The callback is rebuilt whenever any listed input changes, so it never holds an
                // outdated selectedFilter or handler.
                val onSelectTab = remember(selectedTabState, index, selectedFilter, filter, onFilterChanged) {
                    SeriesFilterChangeAction(
                        index = index,
                        selectedFilter = selectedFilter,
                        filter = filter,
                        onFilterSelected = onFilterChanged,
                        selectedTabState = selectedTabState,
                    )
                }
                // A tab without a requester of its own gets a fresh one.
                val tabFocusRequester = tabFocusRequesters.getOrNull(index) ?: FocusRequester()
                val tabModifier = Modifier
                    .focusRequester(tabFocusRequester)
                    .onFocusChanged(
                        remember(index, filters, filmsFocusRequester) {
                            // The listener is remembered per index, filters and films requester,
                            // so it is replaced only when one of these changes.
                            FocusGridLinkLambda(
                                index,
                                filters,
                                filmsFocusRequester,
                            )
                        },
                    )
                    .onFocusChanged(
                        remember { StateSetterAction(6, tabFocused) },
                    )
                // The key list covers every constructor argument of the handler, so any change to
                // them produces a new handler instead of one closed over old values.
                val onTabPreview = remember(
                    filter,
                    index,
                    onFirstTabLeft,
                    filters,
                    onFilterChanged,
                    coroutineScope,
                    selectedFilter,
                    onBack,
                    selectedTabState,
                    tabFocusRequesters,
                    filmsFocusRequester,
                ) {
                    SeriesTabKeyHandler(
                        filter = filter,
                        index = index,
                        onFirstTabLeft = onFirstTabLeft,
                        filters = filters,
                        onFilterSelected = onFilterChanged,
                        coroutineScope = coroutineScope,
                        selectedFilter = selectedFilter,
                        onBack = onBack,
                        selectedTabState = selectedTabState,
                        tabFocusRequesters = tabFocusRequesters,
                        filmsFocusRequester = filmsFocusRequester,
                    )
                }
                // onPreviewKeyEvent runs before the tab's own key handling, so the key handler
                // sees navigation keys first.
                Tab(
                    selected = selected,
                    modifier = tabModifier.onPreviewKeyEvent(onTabPreview),
                    onFocus = onSelectTab,
                    content = SeriesTabsSearchBarLabel(
                        index = index,
                        selectedFilter = selectedFilter,
                        filter = filter,
                        tabFocused = tabFocused,
                        focusedTabState = focusedTabState,
                        selectedTabState = selectedTabState,
                    ),
                )
            }
        }
    }
}
