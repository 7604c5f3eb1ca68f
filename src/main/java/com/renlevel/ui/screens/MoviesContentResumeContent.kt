/*
 * Restores focus when the movies screen resumes with a pending Content target. After checking the
 * tick, the in-progress flag and the pending target, it waits, syncs movie focus state, then runs
 * one of two retry loops: tab fallback or direct content restore. Each loop tries up to three
 * times and clears the pending target whether it succeeds or gives up.
 */
package com.renlevel.ui.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.movies.MoviesUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.resumeContentRestore(
    resumeContentRestoreTick: MutableState<Int>,
    restoreInProgress: MutableState<Boolean>,
    pendingRestoreTarget: MutableState<String?>,
    lastRestoreTarget: MutableState<String>,
    target: MutableState<String?>,
    uiState: MoviesUiState,
    selectedTabKey: MutableState<String?>,
    bannerReady: MutableState<Boolean>,
    homeTopPage: MutableState<Int>,
    homeFocusedIndexByTab: MutableState<Int>,
    homeRestoreRowByTab: MutableState<Int>,
    homeRowIndexByTab: MutableState<Int>,
    bannerRef: BannerFocusRef,
    topTabFocusRequesters: SnapshotStateMap<String, FocusRequester>,
    focusCoordinator: HomeFocusCoordinator,
    restoreInProgressState: MutableState<Boolean>,
    tabs: List<MoviesTopButton>,
    currentFocusTarget: MutableState<String?>,
    focusTabTarget: MutableState<String?>,
    bannerRequester: FocusRequester
) {
    // Tick 0 means no resume has been requested, and a restore already in progress is left alone.
    if (resumeContentRestoreTick.value == 0 || restoreInProgress.value) return
    if (pendingRestoreTarget.value == null) return
    val effectiveTarget = pendingRestoreTarget.value ?: lastRestoreTarget.value
    Log.d(
        "MoviesNav",
        "← resumeContentRestoreTick=${resumeContentRestoreTick.value} effectiveTarget=$effectiveTarget pendingTarget=${pendingRestoreTarget.value} lastRestore=${lastRestoreTarget.value}"
    )
    // Only a pending target of exactly "Content" goes on; "TopTab", for example, returns here and
    // leaves the pending value untouched.
    if (effectiveTarget != "Content") return
    // The pending target is read again after this suspension, so a change made elsewhere during
    // the 220 ms decides which loop below runs.
    delay(220)
    syncMovieFocus(target, uiState, selectedTabKey, bannerReady, homeTopPage, homeFocusedIndexByTab, homeRestoreRowByTab, homeRowIndexByTab)

    // Unknown or missing target names fall back to the top tab row.
    val restoreTarget = runCatching {
        MoviesRestoreTarget.valueOf(pendingRestoreTarget.value ?: lastRestoreTarget.value)
    }.getOrElse { MoviesRestoreTarget.TopTab }
    // Non-Content targets take the tab fallback path; on success only the pending target is
    // cleared.
    if (restoreTarget != MoviesRestoreTarget.Content) {
        var attempt = 0
        while (attempt < 3) {
            if (restoreFocusOnlyOrFallbackToLatestTab(
                    bannerRef, topTabFocusRequesters, focusCoordinator, tabs, lastRestoreTarget, target,
                    homeRowIndexByTab, restoreInProgressState, currentFocusTarget, focusTabTarget, bannerRequester
                )
            ) {
                pendingRestoreTarget.value = null
                return
            }
            Log.w("MoviesScreen", "resumeContentRestoreFocusTab attempt=${attempt + 1} failed, retrying...")
            // Waits 100 ms after the first failure and 120 ms after each later one, so three
            // failures add 340 ms before giving up.
            delay(if (attempt == 0) 100 else 120)
            attempt++
        }
        Log.w("MoviesScreen", "resumeContentRestoreFocusTab: all attempts exhausted, clearing restoration state")
        // On exhaustion both the pending target and the in-progress state are reset, so no restore
        // stays marked pending or running.
        pendingRestoreTarget.value = null
        restoreInProgressState.value = false
        return
    }

    // Same three-attempt schedule as above, but each attempt calls
    // restoreLastContentFocusDirectly.
    var attempt = 0
    while (attempt < 3) {
        if (restoreLastContentFocusDirectly(bannerRef, topTabFocusRequesters, focusCoordinator, restoreInProgressState, target, homeRowIndexByTab, lastRestoreTarget)) {
            pendingRestoreTarget.value = null
            return
        }
        Log.w("MoviesScreen", "resumeContentRestoreTick attempt=${attempt + 1} failed, retrying...")
        delay(if (attempt == 0) 100 else 120)
        attempt++
    }
    Log.w("MoviesScreen", "resumeContentRestoreTick: all attempts exhausted, clearing restoration state")
    pendingRestoreTarget.value = null
    restoreInProgressState.value = false
}
