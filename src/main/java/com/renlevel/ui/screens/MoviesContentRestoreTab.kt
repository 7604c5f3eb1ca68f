/*
 * Restores focus after a content resume tick: it clears any pending restore, waits briefly, then
 * calls restoreFocusOnlyOrFallbackToLatestTab with the passed state.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.resumeContentRestoreFocusTab(
    resumeContentRestoreTick: Int,
    restoreInProgress: MutableState<Boolean>,
    pendingRestoreTarget: MutableState<String?>,
    bannerRef: BannerFocusRef,
    topTabFocusRequesters: SnapshotStateMap<String, FocusRequester>,
    focusCoordinator: HomeFocusCoordinator,
    tabs: List<MoviesTopButton>,
    lastRestoreTarget: MutableState<String>,
    target: MutableState<String?>,
    homeRowIndexByTab: MutableState<Int>,
    restoreInProgressState: MutableState<Boolean>,
    currentFocusTarget: MutableState<String?>,
    focusTabTarget: MutableState<String?>,
    bannerRequester: FocusRequester
) {
    // A tick of 0 means no resume has been requested, so nothing is cleared.
    if (resumeContentRestoreTick == 0) return
    // Both checks are cleared before the wait: resumeContentRestore returns early while a restore
    // is in progress or no target is pending, and pulseFocusLatestTab skips while "Content" is
    // pending.
    restoreInProgress.value = false
    pendingRestoreTarget.value = null
    delay(120)
    restoreFocusOnlyOrFallbackToLatestTab(
        bannerRef, topTabFocusRequesters, focusCoordinator, tabs, lastRestoreTarget, target,
        homeRowIndexByTab, restoreInProgressState, currentFocusTarget, focusTabTarget, bannerRequester
    )
}
