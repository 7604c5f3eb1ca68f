/*
 * Renders the Catchup section of the home list: a HomeSection whose content is a
 * HomeCatchupChannelsRow over uiState.catchupChannels. The class holds no logic of its own. It
 * carries the home screen's shared MutableStates, maps, focus requesters and callbacks, and hands
 * them to handler objects, one for each row callback. Each handler is created inside remember, so
 * the same instance survives recomposition and is replaced only when one of its listed keys
 * changes. The handlers receive the same MutableState objects the rest of the home screen holds,
 * so a change made through them is seen wherever else those states are read.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeCatchupChannelsRow
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState
import kotlinx.coroutines.CoroutineScope

/** Home list item that shows the "Catchup" section with its channel row. */
internal class CatchupSectionItem(
    private val uiState: HomeUiState,
    private val scope: CoroutineScope,
    private val focusKey: MutableState<FocusKey>,
    private val sectionState: MutableState<ContentSection>,
    private val pageState: MutableState<Int>,
    private val screenState: MutableState<String>,
    private val detailsVisibleState: MutableState<Boolean>,
    private val overlayVisibleState: MutableState<Boolean>,
    private val onAction: (Any?, Any?) -> Unit,
    private val prefs: AppPrefs,
    private val onSelect: (String) -> Unit,
    private val listState: LazyListState,
    private val focusCoordinator: HomeFocusCoordinator,
    private val onBack: () -> Unit,
    private val items: List<FocusRequester>,
    private val itemMap: Map<HomeFocusAnchor, FocusRequester>,
    private val offsetMap: Map<HomeFocusAnchor, Int>,
    private val rowListState: LazyListState,
    private val focusIndex: MutableIntState,
    private val pendingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val sectionItems: List<String>,
    private val sectionLabels: List<String>,
    private val channels: List<com.renlevel.data.model.ContentItem>,
    private val catchups: List<String>,
    private val focusedChannelState: MutableState<com.renlevel.data.model.ContentItem?>,
    private val focusedProgramState: MutableState<com.renlevel.data.model.XmltvProgrammeDto?>,
    private val focusedRowState: MutableState<Int>,
    private val focusedCardState: MutableState<Int>,
    private val focusedColumn: MutableIntState,
    private val visibleIds: List<String>,
    private val focusTargetState: MutableState<HomeFocusTarget>,
    private val lastFocusMap: SnapshotStateMap<String, Int>,
    private val pendingFocusState: MutableState<HomeFocusTarget>,
    private val headerRequester: FocusRequester,
    private val rowRequester: FocusRequester,
    private val rowFocusState: MutableState<Int>,
    private val lastFocusState: MutableState<Int>,
) {
    // Because invoke is an operator, an instance is called like a function with the lazy item
    // scope. The whole section comes from this one composable call, so the handlers below are
    // remembered at this item's place in the list composition.
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The content lambda reads uiState.catchupChannels each time it composes, so the row
        // always gets the list held by the uiState passed in. The handlers are cached separately
        // by remember.
        HomeSection("Catchup", content = {
            val catchupChannels = uiState.catchupChannels
            val onChannelSelect =
                remember(
                    scope,
                    uiState,
                    focusKey,
                    sectionState,
                    pageState,
                    screenState,
                    detailsVisibleState,
                    overlayVisibleState,
                    onAction,
                    prefs,
                ) {
                    // This channel handler is given to the row as onSelect. It is rebuilt only
                    // when one of its ten keys changes by equality, such as a new uiState or
                    // onAction; otherwise the first instance keeps the values it captured then.
                    // Its trailing 0 is passed positionally as the twelfth argument.
                    HomeChannelActionHandler(
                        scope = scope,
                        uiState = uiState,
                        onAction = onAction,
                        focusTargetState = focusTargetState,
                        focusKey = focusKey,
                        sectionState = sectionState,
                        pageState = pageState,
                        screenState = screenState,
                        detailsVisibleState = detailsVisibleState,
                        overlayVisibleState = overlayVisibleState,
                        prefs = prefs,
                        0,
                    )
                }
            val onCatchupSelect =
                remember(
                    scope,
                    uiState,
                    focusKey,
                    sectionState,
                    pageState,
                    screenState,
                    detailsVisibleState,
                    overlayVisibleState,
                    onSelect,
                    prefs,
                ) {
                    // This handler is given to the row as onOpenCatchup. Its ten keys match the
                    // channel handler's except that onSelect replaces onAction, so a new onSelect
                    // from the caller rebuilds it while an onAction change does not.
                    CatchupPrimaryAction(
                        scope = scope,
                        onSelect = onSelect,
                        uiState = uiState,
                        focusKey = focusKey,
                        sectionState = sectionState,
                        pageState = pageState,
                        screenState = screenState,
                        detailsVisibleState = detailsVisibleState,
                        overlayVisibleState = overlayVisibleState,
                        focusTargetState = focusTargetState,
                        prefs = prefs,
                    )
                }
            val onItemClick =
                remember(
                    uiState,
                    focusKey,
                    sectionState,
                    focusCoordinator,
                ) {
                    // This handler is passed as onFocusTile and built from the focus coordinator
                    // and the focus states. It is keyed on uiState, focusKey, sectionState and
                    // focusCoordinator, so it is rebuilt only when one of those four changes.
                    HomeItemClickHandler(
                        focusCoordinator = focusCoordinator,
                        focusTargetState = focusTargetState,
                        uiState = uiState,
                        focusKey = focusKey,
                        sectionState = sectionState,
                    )
                }
            val onFocusRegistered =
                remember {
                    // remember without keys builds this registrar once and keeps it for as long as
                    // the section stays composed, bound to the lastFocusMap it was first given.
                    // Because that map is a SnapshotStateMap, writes to it notify any composable
                    // that reads it.
                    KeyedFocusRequesterRegistrar(lastFocusMap, 2)
                }
            val onDismiss =
                remember(detailsVisibleState, onBack) {
                    // This handler is for onBackToChannels and is keyed on detailsVisibleState and
                    // onBack, so swapping the back callback or the details state replaces it with
                    // a new instance.
                    HomeActionLambda(onBack, pendingFocusState, detailsVisibleState, 1)
                }
            val onHeaderAction =
                remember(
                    items,
                    scope,
                    itemMap,
                    offsetMap,
                    rowListState,
                    focusCoordinator,
                    focusIndex,
                    uiState,
                    pendingState,
                    errorState,
                    sectionItems,
                    sectionLabels,
                    channels,
                    catchups,
                    focusedChannelState,
                    focusedProgramState,
                    focusedRowState,
                    focusedCardState,
                    focusKey,
                    sectionState,
                    focusedColumn,
                    visibleIds,
                ) {
                    // This handler is for the row's entry action. It and onRowAction below are
                    // built from identical named arguments over the same shared states and
                    // requesters; they differ only in the final positional argument, 0 here and 1
                    // there. Both use the same 22 keys, compared by equality, so a new but equal
                    // list such as sectionItems or visibleIds does not rebuild them, while a
                    // differing one rebuilds both.
                    HomeScreenAction(
                        items = items,
                        focusCoordinator = focusCoordinator,
                        headerRequester = headerRequester,
                        lastFocusMap = lastFocusMap,
                        itemMap = itemMap,
                        focusIndex = focusIndex,
                        rowRequester = rowRequester,
                        rowListState = rowListState,
                        scope = scope,
                        rowFocusState = rowFocusState,
                        lastFocusState = lastFocusState,
                        offsetMap = offsetMap,
                        uiState = uiState,
                        visibleIds = visibleIds,
                        pendingState = pendingState,
                        errorState = errorState,
                        sectionItems = sectionItems,
                        sectionLabels = sectionLabels,
                        channels = channels,
                        catchups = catchups,
                        focusedChannelState = focusedChannelState,
                        focusedProgramState = focusedProgramState,
                        focusedRowState = focusedRowState,
                        focusedCardState = focusedCardState,
                        focusKey = focusKey,
                        sectionState = sectionState,
                        focusedColumn = focusedColumn,
                        0,
                    )
                }
            val onRowAction =
                remember(
                    items,
                    scope,
                    itemMap,
                    offsetMap,
                    rowListState,
                    focusCoordinator,
                    focusIndex,
                    uiState,
                    pendingState,
                    errorState,
                    sectionItems,
                    sectionLabels,
                    channels,
                    catchups,
                    focusedChannelState,
                    focusedProgramState,
                    focusedRowState,
                    focusedCardState,
                    focusKey,
                    sectionState,
                    focusedColumn,
                    visibleIds,
                ) {
                    // This second HomeScreenAction instance is passed as onRowAction. Because it
                    // is remembered separately, the row's entry and row callbacks are two distinct
                    // objects even though every state, map and requester given to them is the
                    // same.
                    HomeScreenAction(
                        items = items,
                        focusCoordinator = focusCoordinator,
                        headerRequester = headerRequester,
                        lastFocusMap = lastFocusMap,
                        itemMap = itemMap,
                        focusIndex = focusIndex,
                        rowRequester = rowRequester,
                        rowListState = rowListState,
                        scope = scope,
                        rowFocusState = rowFocusState,
                        lastFocusState = lastFocusState,
                        offsetMap = offsetMap,
                        uiState = uiState,
                        visibleIds = visibleIds,
                        pendingState = pendingState,
                        errorState = errorState,
                        sectionItems = sectionItems,
                        sectionLabels = sectionLabels,
                        channels = channels,
                        catchups = catchups,
                        focusedChannelState = focusedChannelState,
                        focusedProgramState = focusedProgramState,
                        focusedRowState = focusedRowState,
                        focusedCardState = focusedCardState,
                        focusKey = focusKey,
                        sectionState = sectionState,
                        focusedColumn = focusedColumn,
                        1,
                    )
                }
            HomeCatchupChannelsRow(
                channels = catchupChannels,
                onSelect = onChannelSelect,
                onOpenCatchup = onCatchupSelect,
                listState = listState,
                onFocusTile = onItemClick,
                onTileFocused = onFocusRegistered,
                onBackToChannels = onDismiss,
                onEntryAction = onHeaderAction,
                onRowAction = onRowAction,
            )
        })
    }
}
