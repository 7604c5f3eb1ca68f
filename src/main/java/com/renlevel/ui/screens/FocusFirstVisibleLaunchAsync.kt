/*
 * Forwards one home-section focus request to focusHomeSectionSmooth, passing on the index maps,
 * row list, scroll state, focus requesters, registration lists and mutable focus and scroll
 * holders as the same objects. The MutableState, MutableIntState and SnapshotStateMap holders are
 * shared references, so whatever the callee writes into them is visible to their owners.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState

/**
 * Must run inside a coroutine because it suspends. It finishes only when focusHomeSectionSmooth
 * returns, and any exception thrown there reaches the caller directly.
 */
private suspend fun focusFirstVisibleLaunchAsync(
    itemIndexes: Map<String, Int>,
    coordinator: HomeFocusCoordinator,
    keyIndexes: Map<FocusKey, Int>,
    items: List<HomeRow>,
    listState: LazyListState,
    pendingIndex: MutableIntState,
    firstRequester: FocusRequester,
    fallbackRequester: FocusRequester,
    uiState: HomeUiState,
    entries: List<WatchedEntry>,
    headerState: MutableState<HomeUiState?>,
    selectionState: MutableState<HomeRow?>,
    headers: List<HomeHeaderFocusRegistration>,
    rows: List<HomeListRowFocusRegistration>,
    cards: List<HomePosterFocusRegistration>,
    tiles: List<HomeContinueFocusRegistration>,
    focusedKey: MutableState<FocusKey?>,
    lastFocused: MutableState<FocusKey?>,
    visibility: MutableState<HomeViewportVisibility>,
    scrollTarget: MutableState<HomeScrollTarget?>,
    sectionState: MutableState<ContentSection?>,
    focusState: MutableState<HomeSectionFocus>,
    focusIndex: MutableIntState,
    sectionCache: androidx.compose.runtime.snapshots.SnapshotStateMap<ContentSection, HomeSectionFocus>,
    section: ContentSection,
    index: Int,
) {
    // Most arguments keep their names. The renamed ones map lastFocused to lastFocusedSection,
    // visibility to viewportVisibility, sectionState to sectionBeforeLibrary, focusState to
    // currentSectionFocusState, focusIndex to currentSectionFocusRequestToken, sectionCache to
    // sectionFocusCache, section to targetSection and index to fallbackIndex.
    focusHomeSectionSmooth(
        itemIndexes = itemIndexes,
        coordinator = coordinator,
        items = items,
        listState = listState,
        pendingIndex = pendingIndex,
        firstRequester = firstRequester,
        fallbackRequester = fallbackRequester,
        uiState = uiState,
        entries = entries,
        headerState = headerState,
        selectionState = selectionState,
        headers = headers,
        rows = rows,
        cards = cards,
        tiles = tiles,
        focusedKey = focusedKey,
        lastFocusedSection = lastFocused,
        viewportVisibility = visibility,
        scrollTarget = scrollTarget,
        sectionBeforeLibrary = sectionState,
        currentSectionFocusState = focusState,
        currentSectionFocusRequestToken = focusIndex,
        sectionFocusCache = sectionCache,
        targetSection = section,
        fallbackIndex = index,
    )
}
