/*
 * Renders the latest-titles section of the series screen as one lazy-list row. The invoke
 * extension reads the current UI state and builds remembered callbacks for section selection,
 * series selection, panel action, row action and load-more. It passes them to SeriesRowSection
 * together with at most 15 entries. Unlike the actors row, it supplies onLoadMore, which is a
 * second content-section action that differs from the row action only in its trailing argument.
 * All state handles come from the constructor, and invoke reads only uiState and expandedState
 * directly.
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

/** Lazy-list item showing the latest-titles row of the series screen. */
internal class SeriesLatestRowItem(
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
     * Reading uiState.value and expandedState.value during composition means any change to either
     * recomposes this row.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // The title and items come from the state's crime field, while the section tag is fixed to
        // LATEST.
        val entries = uiState.value.crime
        val section = ContentSection.LATEST
        val expanded = expandedState.value
        // These handlers end with 0, where the actors row passes 1. Each is rebuilt only when one
        // of its remember keys changes.
        val selectSection = remember(focusedIndex, onSelect) { SectionSelectHandler(onSelect, expandedState, focusedIndex, 0) }
        val selectSeries = remember(focusedIndex, onItemClick, uiState) { SectionCountLambda(uiState, onItemClick, expandedState, focusedIndex, 0) }
        val onPanelAction = remember(bannerVisible, onRetry) { SeriesPanelLambda(onRetry, headerFocused, bannerVisible, 0) }
        // The row action and the load-more action below share the same key list, so a change to
        // any key rebuilds both together.
        val onRowAction = remember(
            uiState, widgetSlots, scrollPending, pendingFocus, bannerVisible, onLoadMore, focusCoordinator, scope,
            rowListState, focusRequester, focusedColumn, bannerFocusRef, sectionKeys, itemKeys,
        ) {
            // The trailing 0 is the only argument that separates this row action from the
            // load-more object below, which ends with 1.
            SeriesContentSectionAction(widgetSlots, uiState, focusCoordinator, bannerFocusRef, itemStates,
                sectionKeys, focusRequester, focusedColumn, onLoadMore, scrollPending, pendingFocus, bannerVisible,
                focusGate, scope, anchorState, rowListState, itemKeys, 0,
            )
        }
        val loadMore = remember(
            uiState, widgetSlots, scrollPending, pendingFocus, bannerVisible, onLoadMore, focusCoordinator, scope,
            rowListState, focusRequester, focusedColumn, bannerFocusRef, sectionKeys, itemKeys,
        ) {
            // This object has the same captured handles as the row action, including onLoadMore
            // and scrollPending, and ends with 1 instead of 0.
            SeriesContentSectionAction(widgetSlots, uiState, focusCoordinator, bannerFocusRef, itemStates,
                sectionKeys, focusRequester, focusedColumn, onLoadMore, scrollPending, pendingFocus, bannerVisible,
                focusGate, scope, anchorState, rowListState, itemKeys, 1,
            )
        }

        // take(15) caps the row: 40 crime items pass the first 15, 6 pass all 6, and an empty list
        // passes an empty row. Both content-section actions are handed over here, one as
        // onRowAction and one as onLoadMore.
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
            onLoadMore = loadMore,
        )
    }
}
