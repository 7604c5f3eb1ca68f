/*
 * Shows the hero carousel at the top of the series screen, or an empty fixed-size box while the
 * state holds no hero items. When items exist, invoke resolves the selected hero index and reads
 * the focused row. It builds remembered callbacks for hero selection, tile selection, panel
 * action, carousel action, carousel return and focus change. All of these go to SeriesHeroCarousel
 * with the shared focusRequester. Invoke only reads state itself and passes the mutable handles on
 * to those callbacks.
 */
package com.renlevel.ui.screens.series

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.viewModels.SeriesHubUiState
import com.stripe.android.uicore.elements.j0
import herohandlers.SeriesHeroLambda
import kotlinx.coroutines.CoroutineScope
import app.effects.SectionSelectHandler
import app.effects.SeriesPanelLambda

/** Hero carousel item, or a placeholder box while no hero items are loaded. */
internal class SeriesHeroItem(
    private val uiState: State<SeriesHubUiState>,
    private val focusedColumn: MutableIntState,
    private val selectedIndex: MutableState<Int>,
    private val expandedState: MutableState<Boolean>,
    private val headerFocused: MutableState<Boolean>,
    private val focusGate: MutableState<Boolean>,
    private val onSelect: (SeriesEntry?) -> Unit,
    private val bannerVisible: MutableState<Boolean>,
    private val onRetry: () -> Unit,
    private val widgetSlots: SeriesWidgetSlots,
    private val onHeaderClick: () -> Unit,
    private val focusCoordinator: HomeFocusCoordinator,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val focusRequester: FocusRequester,
    private val bannerFocusRef: SeriesBannerFocusRef,
    private val sectionKeys: Map<Int, Int>,
    private val itemKeys: Map<Int, Int>,
    private val onScrollEnd: () -> Unit,
    private val focusedRow: MutableIntState,
    private val pendingFocus: MutableState<PendingFocus?>,
    private val focusGate2: MutableState<Boolean>,
    private val itemStates: SnapshotStateMap<Int, Rect?>,
    private val anchorState: MutableState<Int?>,
    private val scrollState: MutableState<Int?>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // The branch is chosen again on every recomposition from the current heroItems. The
        // carousel therefore replaces the placeholder once the list becomes non-empty, and the
        // placeholder returns if the list empties again.
        if (uiState.value.heroItems.isNotEmpty()) {
            val heroList = uiState.value.heroItems
            // resolveHeroIndex is given the state holders themselves, not their current values,
            // and its result becomes selectedHeroIndex.
            val heroAt = resolveHeroIndex(uiState, selectedIndex, focusedColumn)
            // Reading intValue here makes any change of focusedRow recompose the carousel with the
            // new row index.
            val priRow = focusedRow.intValue
            // Each remember block reuses its callback object until one of its listed keys changes
            // by equality. Then it builds a fresh object with the handles current at that moment.
            val selectHero = remember(
                uiState, focusedColumn, selectedIndex, expandedState, headerFocused,
            ) { SeriesHeroLambda(pendingFocus, focusGate2, uiState, focusedColumn, selectedIndex, expandedState, headerFocused, 3) }
            // This tile handler ends with 2, while the row items build their section handlers with
            // 0 or 1.
            val selectTile = remember(focusGate, onSelect) {
                SectionSelectHandler(onSelect, pendingFocus, focusGate, 2)
            }
            val onPanelAction = remember(bannerVisible, onRetry) {
                SeriesPanelLambda(onRetry, focusGate2, bannerVisible, 2)
            }
            // The carousel action receives the widest set of inputs. These include the outer list
            // state, the item bounds map, the focus requester, the coordinator, the anchor and
            // scroll states, and the coroutine scope.
            val handleAction = remember(widgetSlots, expandedState, headerFocused, bannerVisible, onHeaderClick, focusCoordinator, scope, listState, focusRequester, focusedColumn, bannerFocusRef, sectionKeys, itemKeys) {
                SeriesHeroCarouselAction(listState, focusedColumn, expandedState, headerFocused, bannerVisible, anchorState, scrollState, itemStates, focusRequester, focusCoordinator, bannerFocusRef, widgetSlots, sectionKeys, itemKeys, onHeaderClick, scope)
            }
            val handleScroll = remember(scope, listState, onScrollEnd) {
                // FilterChangeHandler receives scope, onScrollEnd and listState, and it is passed
                // on as onCarouselReturn.
                FilterChangeHandler(scope, onScrollEnd, listState, 0)
            }
            val onFocusChange = remember(expandedState, focusedColumn, headerFocused, bannerVisible, onHeaderClick) {
                // Built from onHeaderClick and five state holders and passed on as
                // onCarouselFocusChange.
                j0(onHeaderClick, anchorState, focusedColumn, expandedState, headerFocused, bannerVisible)
            }
            // The final positional null fills the parameter that comes directly after
            // carouselFocusRequester in SeriesHeroCarousel.
            SeriesHeroCarousel(
                heroItems = heroList,
                selectedHeroIndex = heroAt,
                focusedRowIndex = priRow,
                onSelectHero = selectHero,
                onSelectRowItem = selectTile,
                onPanelAction = onPanelAction,
                onCarouselAction = handleAction,
                onCarouselReturn = handleScroll,
                onCarouselFocusChange = onFocusChange,
                carouselFocusRequester = focusRequester,
                null,
            )
        } else {
            // The placeholder has no content and no input handling. It only fills the slot at full
            // width and 380 dp tall, with 12 dp rounded corners on a dark background.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(380.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xFF0D1117)),
            )
        }
    }
}
