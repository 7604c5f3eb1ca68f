/*
 * Renders the actors section of the series screen as one lazy-list row. The invoke extension reads
 * the current UI state, builds four remembered callback objects and hands them to SeriesRowSection
 * together with at most 15 entries. Every state handle comes from the constructor. Invoke reads
 * only uiState and expandedState itself and passes the rest on to the callbacks. It has to be
 * called inside a lazy list item block, because it extends LazyItemScope.
 */
package com.renlevel.ui.screens.series

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.viewModels.SeriesHubUiState
import kotlinx.coroutines.CoroutineScope
import app.effects.SectionCountLambda
import app.effects.SectionSelectHandler
import app.effects.SeriesPanelLambda

/** Lazy-list item showing the actors row of the series screen. */
internal class SeriesActorsRowItem(
    private val listState: LazyListState,
    private val itemStates: SnapshotStateMap<Int, Rect?>,
    private val focusCoordinator: HomeFocusCoordinator,
    private val focusedIndex: MutableState<Int>,
    private val onSelect: (SeriesEntry?) -> Unit,
    private val onItemClick: (Int, SeriesEntry?) -> Unit,
    private val uiState: State<SeriesHubUiState>,
    private val bannerVisible: MutableState<Boolean>,
    private val onRetry: () -> Unit,
    private val widgetSlots: SeriesWidgetSlots,
    private val scrollPending: MutableState<Boolean>,
    private val pendingFocus: MutableState<PendingFocus?>,
    private val onLoadMore: () -> Unit,
    private val scope: CoroutineScope,
    private val rowListState: LazyListState,
    private val focusRequester: FocusRequester,
    private val focusedColumn: MutableIntState,
    private val bannerFocusRef: SeriesBannerFocusRef,
    private val sectionKeys: Map<Int, Int>,
    private val itemKeys: Map<Int, Int>,
    private val expandedState: MutableState<Boolean>,
    private val headerFocused: MutableState<Boolean>,
    private val focusGate: MutableState<Boolean>,
    private val anchorState: MutableState<Int?>,
) {
    /**
     * Reading uiState.value and expandedState.value during composition subscribes this item to
     * both, so a change to either recomposes the row.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // The title and items come from the state's horror field, while the section tag on the
        // next line is fixed separately to ACTORS.
        val entries = uiState.value.horror
        val section = ContentSection.ACTORS
        val expanded = expandedState.value
        // remember keeps one instance per call site across recompositions and builds a new one
        // only when a listed key stops being equal. These three handlers end with 1, where the
        // latest row passes 0.
        val selectSection = remember(focusedIndex, onSelect) { SectionSelectHandler(onSelect, expandedState, focusedIndex, 1) }
        val selectSeries = remember(focusedIndex, onItemClick, uiState) { SectionCountLambda(uiState, onItemClick, expandedState, focusedIndex, 1) }
        val onPanelAction = remember(bannerVisible, onRetry) { SeriesPanelLambda(onRetry, headerFocused, bannerVisible, 1) }
        val onRowAction = remember(
            uiState, widgetSlots, scrollPending, pendingFocus, bannerVisible, onLoadMore, focusCoordinator, scope,
            rowListState, focusRequester, focusedColumn, bannerFocusRef, sectionKeys, itemKeys,
        ) {
            // Unlike the latest row, this row builds a single content-section action, and its
            // trailing argument is 2.
            SeriesContentSectionAction(widgetSlots, uiState, focusCoordinator, bannerFocusRef, itemStates,
                sectionKeys, focusRequester, focusedColumn, onLoadMore, scrollPending, pendingFocus, bannerVisible,
                focusGate, scope, anchorState, rowListState, itemKeys, 2,
            )
        }

        // take(15) caps the row: 40 items pass the first 15, 6 items pass all 6, and an empty list
        // gives an empty row.
        SeriesRowSection(
            title = entries.title,
            entries = entries.items.take(15),
            section = section,
            listState = listState,
            itemStates = itemStates,
            expanded = expanded,
            focusCoordinator = focusCoordinator,
            onSelectSection = selectSection,
            onSelectSeries = selectSeries,
            onPanelAction = onPanelAction,
            onRowAction = onRowAction,
        )
    }
}
