/*
 * Restores home-screen focus after returning from another screen, aiming at the top tab row or at
 * a content item. The class holds the caller's state holders and lists; run() reads them and also
 * writes navAway, restoreDeadline and pendingTarget. run() first checks its guards, then waits,
 * calls the sync helpers in a fixed order, and picks a target. It then retries the matching
 * tryRestore helper with a short backoff. Each run that finishes past the guards clears
 * pendingTarget, so a later return starts without a stale target.
 */
package com.renlevel.ui.screens

import android.os.SystemClock
import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState
import kotlinx.coroutines.delay

/** 返回/覆盖返回：依终态定向恢复. */
private class HomeFocusRestoreJob(
 private val restoreTick: Int,
 private val navAway: MutableState<Boolean>,
 private val pendingTarget: MutableState<String?>,
 private val lastRestore: MutableState<String>,
 private val lastFocus: MutableState<FocusKey>,
 private val lastContentFocus: MutableState<FocusKey>,
 private val restoreDeadline: MutableLongState,
 private val tabs: List<String>,
 private val tabIndexState: MutableState<Int>,
 private val tabScrollOffset: MutableIntState,
 private val tabItems: List<@Composable () -> Unit>,
 private val contentRows: List<@Composable () -> Unit>,
 private val rowKeys: List<String>,
 private val columnKeys: List<Any>,
 private val restoreFlag: MutableState<Boolean>,
 private val focusOwner: MutableState<HomeFocusOwner>,
 private val scrollLatch: MutableState<Boolean>,
 private val activeCoordinator: MutableState<HomeActiveCoordinator>,
 private val uiState: HomeUiState,
 private val focusClearState: MutableState<FocusKey?>,
 private val focusTargetState: MutableState<FocusKey?>,
 private val focusSnapshot: MutableState<FocusKey>,
 private val navigationState: MutableState<HomeNavigationState>,
 private val sections: List<ContentSection>,
 private val restoreEnabled: Boolean,
 private val focusCoordinator: HomeFocusCoordinator,
 private val contentFocusState: MutableState<FocusKey?>,
 private val contentListState: LazyListState,
 private val topTabRequester: FocusRequester,
 private val contentRequester: FocusRequester,
 private val contentFocusIndex: MutableIntState,
 private val itemOffsets: SnapshotStateMap<Int, Int>,
 private val lastRestoredItem: MutableState<FocusKey?>,
 private val tabListState: LazyListState,
) {

 suspend fun run() {
 // A tick of zero means no restore has been requested, so nothing is logged or changed.
 if (this.restoreTick == 0) return
 Log.d(
 "HomeNav",
 "← restoreContentTick=${this.restoreTick} navAway=${this.navAway.value} pendingTarget=${this.pendingTarget.value} lastRestore=${this.lastRestore.value} lastFocus=${this.lastFocus.value.routeKey}[${this.lastFocus.value.index}] lastContentFocus=${this.lastContentFocus.value.routeKey}[${this.lastContentFocus.value.index}]"
 )
 // This exit leaves navAway set. Only a run that has a pendingTarget, or that has navAway false,
 // goes on and resets navAway.
 if (this.navAway.value && this.pendingTarget.value == null) return
 this.navAway.value = false

 // The deadline is set before the first suspension, to 550 ms after now on the monotonic clock.
 // Anything reading it sees the window while this job is still waiting.
 this.restoreDeadline.longValue = SystemClock.elapsedRealtime() + 550L
 delay(120)
 // The sync steps run after the 120 ms wait and before the target is chosen, so the tryRestore
 // helpers see the synced tab index, focus state, targets and snapshot.
 syncTabIndex(this.tabScrollOffset, this.tabIndexState, this.lastFocus, this.tabs)

 syncFocusState(
 this.lastFocus,
 this.tabItems,
 this.contentRows,
 this.rowKeys,
 this.columnKeys,
 this.restoreFlag,
 this.focusOwner,
 this.scrollLatch,
 this.activeCoordinator,
 this.lastContentFocus,
 )
 syncFocusTargets(this.uiState, this.focusClearState, this.focusTargetState, this.lastFocus, this.lastContentFocus)
 syncFocusSnapshot(this.uiState, this.focusSnapshot, this.navigationState, this.lastFocus, this.lastContentFocus)

 // pendingTarget wins over lastRestore. If neither names a HomeRestoreTarget constant, valueOf
 // throws and runCatching falls back to TopTab.
 val target = runCatching {
 HomeRestoreTarget.valueOf(this.pendingTarget.value ?: this.lastRestore.value)
 }.getOrDefault(HomeRestoreTarget.TopTab)

 // Every target other than Content, including the TopTab fallback, takes the tab path.
 if (target != HomeRestoreTarget.Content) {
 // Retry with a short backoff until the top tab takes focus.
 for (attempt in 0 until 16) {
 if (tryRestoreTopTabFocus(
 this.restoreEnabled,
 this.focusCoordinator,
 this.contentFocusState,
 this.pendingTarget,
 this.lastRestore,
 this.lastFocus,
 this.lastContentFocus,
 this.navAway,
 this.contentRequester,
 this.tabs,
 this.tabIndexState,
 this.tabScrollOffset,
 this.contentFocusIndex,
 this.sections,
 this.contentListState,
 this.topTabRequester,
 this.uiState,
 this.itemOffsets,
 this.lastRestoredItem,
 this.tabListState,
 )
 ) {
 this.pendingTarget.value = null
 return
 }
 // A failed try waits 100 ms the first time and 80 ms after that. Sixteen failures therefore wait
 // 100 + 15 × 80 = 1300 ms in all before giving up.
 delay(if (attempt == 0) 100L else 80L)
 }
 // The tab path has no further fallback. The pending target is dropped even when focus was never
 // taken.
 this.pendingTarget.value = null
 return
 }

 // Retry with a short backoff until the content item takes focus.
 for (attempt in 0 until 16) {
 if (tryRestoreContentFocus(
 this.sections,
 this.restoreEnabled,
 this.focusCoordinator,
 this.contentFocusState,
 this.lastContentFocus,
 this.contentListState,
 this.topTabRequester,
 this.lastRestore,
 this.lastFocus,
 this.navAway,
 )
 ) {
 this.pendingTarget.value = null
 return
 }
 // This uses the same backoff as the tab path: at most 16 tries and 1300 ms of waiting.
 delay(if (attempt == 0) 100L else 80L)
 }
 // Content could not be focused; fall back to the top tab.
 tryRestoreTopTabFocus(
 this.restoreEnabled,
 this.focusCoordinator,
 this.contentFocusState,
 this.pendingTarget,
 this.lastRestore,
 this.lastFocus,
 this.lastContentFocus,
 this.navAway,
 this.contentRequester,
 this.tabs,
 this.tabIndexState,
 this.tabScrollOffset,
 this.contentFocusIndex,
 this.sections,
 this.contentListState,
 this.topTabRequester,
 this.uiState,
 this.itemOffsets,
 this.lastRestoredItem,
 this.tabListState,
 )
 // The target is cleared whether or not this final tab attempt succeeded.
 this.pendingTarget.value = null
 }
}
