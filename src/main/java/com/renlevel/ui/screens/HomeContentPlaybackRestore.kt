/*
 * Handles a playback restore tick by first clearing the blocked-restore and pending-continue flags
 * and stamping a short block deadline. After a pause it asks restoreHomeFocusOnly to put focus
 * back on home, passing it every shared state holder. The flags are reset before the delay, so the
 * restore runs against the cleared state. The outcome is only logged.
 */
package com.renlevel.ui.screens

import android.os.SystemClock
import android.util.Log

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester

import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState

import kotlinx.coroutines.delay

internal suspend fun homeContentPlaybackRestore(
    tick: Int,
    lastFocus: MutableState<FocusKey>,
    lastContentFocus: MutableState<FocusKey?>,
    pendingContinueRestore: MutableState<Boolean>,
    restoreBlocked: MutableState<Boolean>,
    restoreBlockedUntil: MutableLongState,
    pendingRestoreIndex: MutableState<Int>,
    restoreFocusMayComplete: Boolean,
    focusCoordinator: HomeFocusCoordinator,
    pendingTarget: MutableState<String?>,
    focusPending: MutableState<Boolean>,
    lastRestore: MutableState<String?>,
    contentRequester: FocusRequester,
    rows: List<ContentRow>,
    restoreRowKey: MutableState<String?>,
    scrollIndex: MutableIntState,
    scrollOffset: MutableIntState,
    visibleRows: List<ContentRow>,
    listState: LazyListState,
    heroRequester: FocusRequester,
    uiState: HomeUiState,
    sectionListStates: SnapshotStateMap<String, LazyListState>,
    activeContentSection: MutableState<String?>,
    contentListState: LazyListState,
) {
    if (tick == 0) return
    Log.d(
        "PlaybackFocus",
        "homePlaybackBlockedRestore tick=$tick lastFocus=${lastFocus.value} " +
            "lastContentFocus=${lastContentFocus.value} " +
            "pendingContinueRestore=${pendingContinueRestore.value}",
    )
    restoreBlocked.value = false
    // Stores a deadline 550 ms ahead on the monotonic since-boot clock: at an elapsedRealtime of
    // 10000 ms the stored value becomes 10550.
    restoreBlockedUntil.longValue = SystemClock.elapsedRealtime() + 550L
    pendingContinueRestore.value = false
    // -1 is written as the sentinel for no pending index, together with clearing the
    // continue-restore flag above.
    pendingRestoreIndex.value = -1
    // If the coroutine is cancelled during this wait, the restore is skipped but the flags stay
    // cleared.
    delay(120)
    // restoreHomeFocusOnly picks the focus target from the shared state, and its Boolean result is
    // not acted on here.
    val restored = restoreHomeFocusOnly(
        restoreFocusMayComplete,
        focusCoordinator,
        pendingTarget,
        focusPending,
        lastRestore,
        lastFocus,
        lastContentFocus,
        restoreBlocked,
        contentRequester,
        rows,
        restoreRowKey,
        scrollIndex,
        scrollOffset,
        visibleRows,
        listState,
        heroRequester,
        uiState,
        sectionListStates,
        activeContentSection,
        contentListState,
    )
    Log.d("PlaybackFocus", "homePlaybackBlockedRestore end restored=$restored")
}
