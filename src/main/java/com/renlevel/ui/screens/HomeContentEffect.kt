/*
 * Runs the home screen's bounded focus-restore loop as a suspend step. It first checks flags held
 * in shared Compose state, then repeatedly calls restoreHomeFocusOnly, passing along the state
 * holders it received. On success it clears isActive, so later runs stop at the first check.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState
import kotlinx.coroutines.delay

// Retries restoring home focus a few times with short delays until it succeeds.
internal suspend fun homeContentEffect(
    isCompact: Boolean,
    homeState: HomeUiState,
    isActive: MutableState<Boolean>,
    isReady: MutableState<Boolean>,
    isBusy: MutableState<Boolean>,
    minItemCount: MutableState<Int>,
    focusCoordinator: HomeFocusCoordinator,
    pendingState: MutableState<Any?>,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<Boolean>,
    selectedFlag: MutableState<Boolean>,
    secondaryState: MutableState<Boolean>,
    firstItemRequester: FocusRequester,
    items: List<*>,
    selectedState: MutableState<Any?>,
    focusedIndexState: MutableIntState,
    scrollIndexState: MutableIntState,
    rowItems: List<*>,
    listState: LazyListState,
    focusRequester: FocusRequester,
    itemCache: SnapshotStateMap<Any?, Any?>,
    cacheState: MutableState<Any?>,
    gridState: LazyListState
) {
    if (!isActive.value) return
    // Skips compact layouts, and also skips while the screen is not ready or is busy.
    if (!isReady.value || isCompact || isBusy.value) return
    // Runs only when the continue-watching version exceeds the stored value; version 3 against
    // stored 3 returns, against stored 2 proceeds.
    if (homeState.continueWatchingVersion <= minItemCount.value) return

    // Eight tries spend 120 + 7 × 90 = 750 ms waiting in total; if all fail, every flag stays
    // unchanged.
    repeat(8) { index ->
        delay(if (index == 0) 120L else 90L)
        val success = restoreHomeFocusOnly(
            isCompact,
            focusCoordinator,
            pendingState,
            loadingState,
            errorState,
            selectedFlag,
            secondaryState,
            isBusy,
            firstItemRequester,
            items,
            selectedState,
            focusedIndexState,
            scrollIndexState,
            rowItems,
            listState,
            focusRequester,
            homeState,
            itemCache,
            cacheState,
            gridState
        )
        if (success) {
            isActive.value = false
            // -1 lies below any non-negative version, so the version check passes on the next
            // activation.
            minItemCount.value = -1
            return
        }
    }
}
