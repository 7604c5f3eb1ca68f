/*
 * Builds the continue-watching row for one lazy-list slot. invoke reads the row title and items
 * from the hub UI state, caps the list, and passes it with a set of remembered callback objects to
 * SeriesRowSection under ContentSection.CONTINUE. The select and count handlers share
 * rowActiveState and focusedState, so they act on the same row-activity flag and focused section.
 * sectionAction and rowAction are built from identical arguments and keys and differ only in their
 * final integer, which gives the row two separate action objects over the same focus and list
 * state.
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
import app.effects.SectionCountLambda
import app.effects.SectionSelectHandler
import app.effects.SeriesPanelLambda
import kotlinx.coroutines.CoroutineScope

/** Lazy-list item showing the continue-watching row, limited to the first 15 entries. */
internal class SeriesContinueItem(
    val listState: LazyListState,
    val itemStateMap: SnapshotStateMap<Int, FocusRequester>,
    val focusCoordinator: HomeFocusCoordinator,
    val focusedState: MutableState<ContentSection?>,
    val onSelect: (StreamItem) -> Unit,
    val onExpand: (ContentSection, SeriesRailState?) -> Unit,
    val uiState: State<SeriesHubUiState>,
    val loadingState: MutableState<Boolean>,
    val onRetry: () -> Unit,
    val widgetSlots: SeriesWidgetSlots,
    val pendingState: MutableState<Boolean>,
    val visibleState: MutableState<Boolean>,
    val onClose: () -> Unit,
    val scope: CoroutineScope,
    val rowListState: LazyListState,
    val focusRequester: FocusRequester,
    val selectedIndex: MutableIntState,
    val bannerFocusRef: MutableState<FocusRequester>,
    val itemMap: Map<Int, String>,
    val stateMap: Map<String, SeriesRailState>,
    val rowActiveState: MutableState<Boolean>,
    val filterState: MutableState<SeriesType?>,
    val expandedState: MutableState<ContentSection?>,
    val sizeState: MutableState<Int>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        val state = uiState
        // The title and the items both come from the same continueWatching snapshot, so they
        // always match each other.
        val title = state.value.continueWatching.title
        // take(15) returns at most the first 15 items: a list of 40 gives 15, a list of 6 gives
        // all 6, and an empty list gives an empty row, with no size check needed.
        val list = state.value.continueWatching.items.take(15)
        val section = ContentSection.CONTINUE
        // The flag is read as a value for this composition, while the handlers below receive the
        // rowActiveState holder itself.
        val flag = readFlag(rowActiveState)
        val onSelectLambda = remember(focusedState, onSelect) {
            // This handler is rebuilt when focusedState or onSelect changes, and it writes through
            // the shared rowActiveState and focusedState holders.
            SectionSelectHandler(onSelect, rowActiveState, focusedState, 3)
        }
        val countLambda = remember(focusedState, onExpand, state) {
            // This receives the State holder rather than a copy of its value, and it is also
            // rebuilt when that holder changes.
            SectionCountLambda(state, onExpand, rowActiveState, focusedState, 2)
        }
        val panelLambda = remember(loadingState, onRetry) {
            // onRetry is paired with the shared filterState and loadingState. The object is
            // rebuilt only when loadingState or onRetry changes.
            SeriesPanelLambda(onRetry, filterState, loadingState, 4)
        }
        // This and rowAction take the same 14 keys, so both are always rebuilt together.
        val sectionAction = remember(
            state, widgetSlots, pendingState, visibleState, loadingState, onClose, focusCoordinator, scope,
            rowListState, focusRequester, selectedIndex, bannerFocusRef, itemMap, stateMap
        ) {
            SeriesSectionAction(
                widgetSlots, state, focusCoordinator, bannerFocusRef, itemStateMap, itemMap, focusRequester,
                selectedIndex, onClose, pendingState, visibleState, loadingState, expandedState, scope, sizeState,
                rowListState, stateMap, 4
            )
        }
        val rowAction = remember(
            state, widgetSlots, pendingState, visibleState, loadingState, onClose, focusCoordinator, scope,
            rowListState, focusRequester, selectedIndex, bannerFocusRef, itemMap, stateMap
        ) {
            // The arguments are identical to sectionAction except for the final integer.
            SeriesSectionAction(
                widgetSlots, state, focusCoordinator, bannerFocusRef, itemStateMap, itemMap, focusRequester,
                selectedIndex, onClose, pendingState, visibleState, loadingState, expandedState, scope, sizeState,
                rowListState, stateMap, 5
            )
        }
        // The arguments are positional. The flag is the value read above, and the rest are the
        // capped list and the remembered callback objects.
        SeriesRowSection(
            title, list, section, listState, itemStateMap, flag, focusCoordinator,
            onSelectLambda, countLambda, panelLambda, sectionAction, rowAction
        )
    }
}
