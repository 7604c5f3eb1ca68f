/*
 * Builds the airing-next banner row for one lazy-list slot. The constructor fields hold the screen
 * state the row needs, and invoke reads the airing list from the hub UI state and passes it to
 * bannerContentSection together with a set of callback objects. Each callback object is created
 * inside remember, so it survives recomposition and is rebuilt only when one of its listed keys
 * changes. invoke itself writes no state; it only reads uiState and wires the callbacks to the
 * banner.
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
import androidx.compose.ui.unit.dp
import com.renlevel.ui.components.bannerContentSection
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.viewModels.SeriesHubUiState
import com.stripe.android.networking.e_2
import app.effects.FocusRegistrar
import app.effects.SeriesPanelLambda
import kotlinx.coroutines.CoroutineScope
import app.ui.lambdas.MultiActionLambda

/** Lazy-list item showing the banner row of series airing in the next seven days. */
internal class SeriesAiringNextItem(
    val listState: LazyListState,
    val uiState: State<SeriesHubUiState>,
    val pendingState: MutableState<Boolean>,
    val visibleState: MutableState<Boolean>,
    val loadingState: MutableState<Boolean>,
    val errorState: MutableState<Boolean>,
    val onSelect: (String) -> Unit,
    val focusCoordinator: HomeFocusCoordinator,
    val onTrailingFocus: () -> Unit,
    val onBack: () -> Unit,
    val scope: CoroutineScope,
    val widgetSlots: SeriesWidgetSlots,
    val rowListState: LazyListState,
    val focusRequester: FocusRequester,
    val selectedIndex: MutableIntState,
    val bannerFocusRef: MutableState<FocusRequester>,
    val itemMap: Map<Int, String>,
    val stateMap: Map<String, SeriesRailState>,
    val focusedSection: MutableState<ContentSection?>,
    val itemStateMap: SnapshotStateMap<Int, FocusRequester>,
    val filterState: MutableState<SeriesType?>,
    val expandedState: MutableState<ContentSection?>,
    val sizeState: MutableState<Int>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        val state = uiState
        // Reading state.value during composition subscribes this item to the hub state, so a new
        // airingNext list recomposes the banner.
        val airingNext = state.value.airingNext
        // The card size is fixed at 340 by 191 dp, a ratio of about 1.78, which is close to 16:9.
        val width = 340.dp
        val height = 191.dp
        // This handler is rebuilt when any of the state holders or the caller's onSelect changes,
        // so it never keeps a stale onSelect.
        val onSelectLambda = remember(state, pendingState, visibleState, loadingState, errorState, onSelect) {
            MultiActionLambda(pendingState, visibleState, loadingState, focusedSection, errorState, state, onSelect)
        }
        val coordinatorLambda = remember(focusCoordinator) {
            // This object is kept until focusCoordinator changes, and it gets the same
            // focusedSection holder that onSelectLambda gets, so both see one current section.
            e_2(24, focusCoordinator, focusedSection)
        }
        // This registrar and the next one write into the same itemStateMap and differ only in
        // their integer argument. With no keys, each is created once and kept for as long as the
        // item stays in composition.
        val focusLambda = remember {
            FocusRegistrar(itemStateMap, 0)
        }
        val registrarLambda = remember {
            FocusRegistrar(itemStateMap, 1)
        }
        // This object shares the filterState holder with the screen and is rebuilt when
        // loadingState or onTrailingFocus changes.
        val panelLambda = remember(loadingState, onTrailingFocus) {
            SeriesPanelLambda(onTrailingFocus, filterState, loadingState, 3)
        }
        // This object is rebuilt when any of these 13 keys changes.
        val rowSlots = remember(
            pendingState, visibleState, loadingState, onBack, focusCoordinator, scope, widgetSlots,
            rowListState, focusRequester, selectedIndex, bannerFocusRef, itemMap, stateMap
        ) {
            // This handler gets the same rowListState and selectedIndex holders as sectionAction,
            // so both work on one row position and one selection.
            SeriesFocusRepeatHandler(
                rowListState, selectedIndex, pendingState, visibleState, loadingState, expandedState, sizeState,
                itemStateMap, focusRequester, focusCoordinator, bannerFocusRef, widgetSlots, itemMap, stateMap,
                onBack, scope
            )
        }
        // This uses the same keys as rowSlots plus state, so a new uiState holder also rebuilds
        // the action.
        val sectionAction = remember(
            state, widgetSlots, pendingState, visibleState, loadingState, onBack, focusCoordinator, scope,
            rowListState, focusRequester, selectedIndex, bannerFocusRef, itemMap, stateMap
        ) {
            SeriesSectionAction(
                widgetSlots, state, focusCoordinator, bannerFocusRef, itemStateMap, itemMap, focusRequester,
                selectedIndex, onBack, pendingState, visibleState, loadingState, expandedState, scope, sizeState,
                rowListState, stateMap, 3
            )
        }
        // The arguments are positional. Three of them are passed as null, so the banner runs
        // without those nullable handlers.
        bannerContentSection(
            "Airing next 7 days", airingNext, width, height, listState,
            onSelectLambda, null, coordinatorLambda, focusLambda, registrarLambda, panelLambda, null,
            rowSlots, sectionAction, null
        )
    }
}
