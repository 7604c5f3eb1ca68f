/*
 * Registers the rows of the series screen in a lazy list. The builder class holds every state,
 * callback and row list state it receives and, when invoked with a LazyListScope, forwards them
 * all to a private extension function that adds the items in a fixed order. The top controls
 * always come first. While the hub state reports loading, only a placeholder follows; otherwise
 * the hero, the optional airing-next and Indian rows, the referral banner and six genre rows are
 * added. Each row composable gets the same focus, tab, filter and banner state objects and the one
 * HomeFocusCoordinator, so moving focus between rows goes through shared MutableState values. No
 * row content runs here; the lambdas given to item run later, when the list composes them.
 */
package com.renlevel.ui.screens.series

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.viewModels.SeriesHubUiState
import kotlinx.coroutines.CoroutineScope

/**
 * Items are added one after another, so their list indices follow call order: the top controls at
 * 0 and the hero at 1, then each enabled optional row. With both widget slots on, airing next is
 * at 2, Indian at 3 and the referral banner at 4. With both off, the banner moves to 2 and the
 * action row to 3. Each row after the hero, except the banner, gets its own LazyListState from the
 * caller, so a row's horizontal scroll position lives as long as that state, not as long as the
 * item.
 */
private fun LazyListScope.seriesContentLazyColumnBuild(
    widgetSlots: SeriesWidgetSlots,
    topControls: @Composable () -> Unit,
    uiState: State<SeriesHubUiState>,
    focusIndex: MutableIntState,
    filterState: MutableState<SeriesFilter>,
    searchQueryState: MutableState<String>,
    focusedTabState: MutableState<SeriesFilter>,
    selectedTabState: MutableState<SeriesFilter>,
    onFilterChanged: (SeriesFilter) -> Unit,
    tabFocusState: MutableState<String>,
    onBack: () -> Unit,
    onSearch: () -> Unit,
    focusCoordinator: HomeFocusCoordinator,
    coroutineScope: CoroutineScope,
    listState: LazyListState,
    firstTabFocusRequester: FocusRequester,
    bannerFocusRef: SeriesContentScreenBannerFocusRef,
    bannerMapA: Map<Any?, Any?>,
    bannerMapB: Map<Any?, Any?>,
    firstRowBringIntoView: () -> Unit,
    endReachedIndex: MutableIntState,
    heroState: MutableState<Any?>,
    airingState: MutableState<Any?>,
    airingFocusMap: SnapshotStateMap<Any?, Any?>,
    pendingTab: MutableState<Any?>,
    firstRowState: MutableState<Any?>,
    airingNextListState: LazyListState,
    indianListState: LazyListState,
    topBanner: Function2<Any?, Any?, Any?>,
    actionListState: LazyListState,
    kidsCoveListState: LazyListState,
    documentaryListState: LazyListState,
    comedyListState: LazyListState,
    crimeListState: LazyListState,
    horrorListState: LazyListState,
) {
    // Stable string keys identify each item across rebuilds, so Compose can keep an item's
    // remembered state and the scroll anchor when items before it appear or vanish. Every key in
    // one list must be distinct, and the fixed literals used here are.
    item(key = "series_top_controls") {
        // It is added before the loading check, so the controls stay on screen while content
        // loads.
        topControls()
    }
    // uiState.value is read while the items are registered, so the branch taken depends on
    // isLoading at the moment this builder is invoked.
    if (uiState.value.isLoading) {
        item(key = "series_loading") {
            SeriesLoadingPlaceholder()
        }
        // Returning here leaves exactly two items, the controls and the placeholder. None of the
        // row composables below is added while isLoading is true.
        return
    }
    // The hero is the only item given filterState, firstRowBringIntoView and endReachedIndex. The
    // items after it get the shared focus and tab states but not these three.
    item(key = "hero") {
        SeriesHeroItem(
            uiState,
            focusIndex,
            filterState,
            searchQueryState,
            focusedTabState,
            selectedTabState,
            onFilterChanged,
            tabFocusState,
            onBack,
            widgetSlots,
            onSearch,
            focusCoordinator,
            coroutineScope,
            listState,
            firstTabFocusRequester,
            bannerFocusRef,
            bannerMapA,
            bannerMapB,
            firstRowBringIntoView,
            endReachedIndex,
            heroState,
            airingState,
            airingFocusMap,
            pendingTab,
            firstRowState,
        )
    }
    // This row is added only when the airingNext slot is set. When it is absent, every later item
    // sits one index earlier, and the stable keys keep their state matched anyway.
    if (widgetSlots.airingNext) {
        item(key = "series_airing_next") {
            SeriesAiringNextItem(
                airingNextListState,
                uiState,
                searchQueryState,
                focusedTabState,
                tabFocusState,
                selectedTabState,
                onFilterChanged,
                focusCoordinator,
                onBack,
                onSearch,
                coroutineScope,
                widgetSlots,
                listState,
                firstTabFocusRequester,
                focusIndex,
                bannerFocusRef,
                bannerMapA,
                bannerMapB,
                heroState,
                airingFocusMap,
                airingState,
                pendingTab,
                firstRowState,
            )
        }
    }
    // This local copy of the slot flag behaves like the airingNext check above.
    val showIndianSection = widgetSlots.indian
    if (showIndianSection) {
        item(key = "indian") {
            SeriesIndianItem(
                indianListState,
                airingFocusMap,
                focusCoordinator,
                selectedTabState,
                onFilterChanged,
                topBanner,
                uiState,
                tabFocusState,
                onBack,
                widgetSlots,
                searchQueryState,
                focusedTabState,
                onSearch,
                coroutineScope,
                listState,
                firstTabFocusRequester,
                focusIndex,
                bannerFocusRef,
                bannerMapA,
                bannerMapB,
                heroState,
                airingState,
                pendingTab,
                firstRowState,
            )
        }
    }
    // The referral banner is always added once loading is done, after whichever optional rows are
    // on. Unlike the rows around it, it gets no row LazyListState, selectedTabState,
    // onFilterChanged or topBanner.
    item(key = "referral_banner") {
        SeriesReferralBannerItem(
            focusCoordinator,
            bannerFocusRef,
            tabFocusState,
            onBack,
            uiState,
            widgetSlots,
            searchQueryState,
            focusedTabState,
            onSearch,
            coroutineScope,
            listState,
            firstTabFocusRequester,
            focusIndex,
            bannerMapA,
            bannerMapB,
            heroState,
            airingFocusMap,
            airingState,
            pendingTab,
            firstRowState,
        )
    }
    // The six genre rows share one argument order and differ only in their composable, key and
    // LazyListState. A new genre needs a new key, a list state parameter on both this function and
    // the builder, and a matching item.
    item(key = "action") {
        SeriesActionItem(
            actionListState,
            airingFocusMap,
            focusCoordinator,
            selectedTabState,
            onFilterChanged,
            topBanner,
            uiState,
            tabFocusState,
            onBack,
            widgetSlots,
            searchQueryState,
            focusedTabState,
            onSearch,
            coroutineScope,
            listState,
            firstTabFocusRequester,
            focusIndex,
            bannerFocusRef,
            bannerMapA,
            bannerMapB,
            heroState,
            airingState,
            pendingTab,
            firstRowState,
        )
    }
    // Keys are matched by value across rebuilds, so renaming one such as kids_cove makes Compose
    // treat the row as a new item and drop its remembered state.
    item(key = "kids_cove") {
        SeriesKidsItem(
            kidsCoveListState,
            airingFocusMap,
            focusCoordinator,
            selectedTabState,
            onFilterChanged,
            topBanner,
            uiState,
            tabFocusState,
            onBack,
            widgetSlots,
            searchQueryState,
            focusedTabState,
            onSearch,
            coroutineScope,
            listState,
            firstTabFocusRequester,
            focusIndex,
            bannerFocusRef,
            bannerMapA,
            bannerMapB,
            heroState,
            airingState,
            pendingTab,
            firstRowState,
        )
    }
    item(key = "documentary") {
        SeriesDocumentaryItem(
            documentaryListState,
            airingFocusMap,
            focusCoordinator,
            selectedTabState,
            onFilterChanged,
            topBanner,
            uiState,
            tabFocusState,
            onBack,
            widgetSlots,
            searchQueryState,
            focusedTabState,
            onSearch,
            coroutineScope,
            listState,
            firstTabFocusRequester,
            focusIndex,
            bannerFocusRef,
            bannerMapA,
            bannerMapB,
            heroState,
            airingState,
            pendingTab,
            firstRowState,
        )
    }
    item(key = "comedy") {
        SeriesComedyItem(
            comedyListState,
            airingFocusMap,
            focusCoordinator,
            selectedTabState,
            onFilterChanged,
            topBanner,
            uiState,
            tabFocusState,
            onBack,
            widgetSlots,
            searchQueryState,
            focusedTabState,
            onSearch,
            coroutineScope,
            listState,
            firstTabFocusRequester,
            focusIndex,
            bannerFocusRef,
            bannerMapA,
            bannerMapB,
            heroState,
            airingState,
            pendingTab,
            firstRowState,
        )
    }
    item(key = "crime") {
        SeriesCrimeItem(
            crimeListState,
            airingFocusMap,
            focusCoordinator,
            selectedTabState,
            onFilterChanged,
            topBanner,
            uiState,
            tabFocusState,
            onBack,
            widgetSlots,
            searchQueryState,
            focusedTabState,
            onSearch,
            coroutineScope,
            listState,
            firstTabFocusRequester,
            focusIndex,
            bannerFocusRef,
            bannerMapA,
            bannerMapB,
            heroState,
            airingState,
            pendingTab,
            firstRowState,
        )
    }
    // This is the last item, so the list always ends with the horror row once loading is done.
    item(key = "horror") {
        SeriesHorrorItem(
            horrorListState,
            airingFocusMap,
            focusCoordinator,
            selectedTabState,
            onFilterChanged,
            topBanner,
            uiState,
            tabFocusState,
            onBack,
            widgetSlots,
            searchQueryState,
            focusedTabState,
            onSearch,
            coroutineScope,
            listState,
            firstTabFocusRequester,
            focusIndex,
            bannerFocusRef,
            bannerMapA,
            bannerMapB,
            heroState,
            airingState,
            pendingTab,
            firstRowState,
        )
    }
}

/** LazyColumn content of the series screen. */
internal class SeriesContentLazyBuilder(
    private val widgetSlots: SeriesWidgetSlots,
    private val topControls: @Composable () -> Unit,
    private val uiState: State<SeriesHubUiState>,
    private val focusIndex: MutableIntState,
    private val filterState: MutableState<SeriesFilter>,
    private val searchQueryState: MutableState<String>,
    private val focusedTabState: MutableState<SeriesFilter>,
    private val selectedTabState: MutableState<SeriesFilter>,
    private val onFilterChanged: (SeriesFilter) -> Unit,
    private val tabFocusState: MutableState<String>,
    private val onBack: () -> Unit,
    private val onSearch: () -> Unit,
    private val focusCoordinator: HomeFocusCoordinator,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
    private val firstTabFocusRequester: FocusRequester,
    private val bannerFocusRef: SeriesContentScreenBannerFocusRef,
    private val bannerMapA: Map<Any?, Any?>,
    private val bannerMapB: Map<Any?, Any?>,
    private val firstRowBringIntoView: () -> Unit,
    private val endReachedIndex: MutableIntState,
    private val heroState: MutableState<Any?>,
    private val airingState: MutableState<Any?>,
    private val airingFocusMap: SnapshotStateMap<Any?, Any?>,
    private val pendingTab: MutableState<Any?>,
    private val firstRowState: MutableState<Any?>,
    private val airingNextListState: LazyListState,
    private val indianListState: LazyListState,
    private val topBanner: Function2<Any?, Any?, Any?>,
    private val actionListState: LazyListState,
    private val kidsCoveListState: LazyListState,
    private val documentaryListState: LazyListState,
    private val comedyListState: LazyListState,
    private val crimeListState: LazyListState,
    private val horrorListState: LazyListState,
) : (LazyListScope) -> Unit {
    // This lets the builder be passed directly as LazyColumn content, since Kotlin accepts a
    // (LazyListScope) -> Unit where a LazyListScope.() -> Unit is expected. Each call re-adds the
    // whole item list from the stored values.
    override fun invoke(listScope: LazyListScope) {
        // Arguments must stay in the extension function's parameter order. Several share a type
        // (nine LazyListState, four MutableState<Any?>, three MutableState<SeriesFilter>), so
        // swapping two of them would still compile but wire the rows to the wrong state.
        listScope.seriesContentLazyColumnBuild(
            widgetSlots,
            topControls,
            uiState,
            focusIndex,
            filterState,
            searchQueryState,
            focusedTabState,
            selectedTabState,
            onFilterChanged,
            tabFocusState,
            onBack,
            onSearch,
            focusCoordinator,
            coroutineScope,
            listState,
            firstTabFocusRequester,
            bannerFocusRef,
            bannerMapA,
            bannerMapB,
            firstRowBringIntoView,
            endReachedIndex,
            heroState,
            airingState,
            airingFocusMap,
            pendingTab,
            firstRowState,
            airingNextListState,
            indianListState,
            topBanner,
            actionListState,
            kidsCoveListState,
            documentaryListState,
            comedyListState,
            crimeListState,
            horrorListState,
        )
    }
}
