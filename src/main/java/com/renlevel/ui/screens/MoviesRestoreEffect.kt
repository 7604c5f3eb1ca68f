/*
 * Restores focus on the movies screen when a nonzero restore tick arrives. It waits 150 ms and
 * runs a sync pass. Next it chooses a restore target from the pending target name, or from the
 * last restored section when no target is pending. Any target other than Content goes through the
 * tab restore helper; Content goes through the direct content restore helper. Each path tries up
 * to 10 times. On success it clears the pending target. When all attempts fail, it clears the
 * pending target and switches the restore flag off through setRestoreActive.
 */
package com.renlevel.ui.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.movies.MoviesUiState
import kotlinx.coroutines.delay

private class MoviesRestoreEffect(
    private val restoreContentTick: Int,
    private val restorationJustFinished: MutableState<Boolean>,
    private val pendingFocusTarget: MutableState<String?>,
    private val lastRestoreContentSection: MutableState<String?>,
    private val tabFocusStateCopy: MutableState<String?>,
    private val uiState: MoviesUiState,
    private val selectedTab: MutableState<Int>,
    private val nowShowingFocused: MutableState<Boolean>,
    private val lastContentFocusIndex: MutableState<Int>,
    private val focusRequesterCopy: MutableState<Int>,
    private val lastRestoredOriginatingSection: MutableState<String?>,
    private val nowPlayingAvailable: MutableState<Boolean>,
    private val bannerFocusRef: Any,
    private val focusRequestersCopy: SnapshotStateMap<FocusKey, FocusRequester>,
    private val coordinator: HomeFocusCoordinator,
    private val isRestoringFocus: MutableState<Boolean>,
    private val sectionsCopy: List<ContentSection>,
    private val followBackgroundRefresh: MutableState<Boolean>,
    private val focusFollowBackgroundRefresh: MutableState<Boolean>,
    private val activeTabFocusRequesterCopy: FocusRequester,
) {
    suspend fun run() {
        // A tick of 0, or restoration having just finished, means there is nothing to restore, so
        // no delay, sync or attempt happens.
        if (restoreContentTick == 0 || restorationJustFinished.value) return
        Log.d("MoviesNav", "← restoreContentTick=$restoreContentTick pendingTarget=${pendingFocusTarget.value} lastRestore=${lastRestoreContentSection.value}")

        delay(150)
        syncMovieFocus(
            pendingTarget = tabFocusStateCopy,
            uiState = uiState,
            selectedTab = selectedTab,
            nowShowingFocused = nowShowingFocused,
            lastContentFocusIndex = lastContentFocusIndex,
            restoreContentTick = focusRequesterCopy,
            lastRestoreContentSection = lastRestoredOriginatingSection,
            restorationJustFinished = nowPlayingAvailable,
        )

        // An unknown or missing target name falls back to the top tab.
        val status: MoviesRestoreTarget = runCatching { MoviesRestoreTarget.valueOf(pendingFocusTarget.value ?: lastRestoreContentSection.value!!) }
            .getOrDefault(MoviesRestoreTarget.TopTab)

        // The TopTab fallback also takes this branch, so a missing or unrecognised name always
        // ends up on the tab path.
        if (status != MoviesRestoreTarget.Content) {
            var attempted = false
            // The lambda passed to repeat cannot break out of the loop. After a success, the
            // attempted flag turns the remaining iterations into no-ops.
            repeat(10) { index ->
                if (attempted) return@repeat
                if (restoreFocusOnlyOrFallbackToLatestTab(
                        bannerFocusRef,
                        focusRequestersCopy,
                        coordinator,
                        sectionsCopy,
                        lastRestoreContentSection,
                        tabFocusStateCopy,
                        nowPlayingAvailable,
                        isRestoringFocus,
                        followBackgroundRefresh,
                        focusFollowBackgroundRefresh,
                        activeTabFocusRequesterCopy,
                    )
                ) {
                    pendingFocusTarget.value = null
                    attempted = true
                } else {
                    Log.w("MoviesScreen", "restoreFocusTab attempt=${index + 1} failed, retrying...")
                    // The first retry waits 100 ms and later retries wait 80 ms. The wait also
                    // follows the tenth failure, so a full failure costs 100 + 9 × 80 = 820 ms.
                    delay(if (index == 0) 100L else 80L)
                }
            }
            if (!attempted) {
                Log.w("MoviesScreen", "restoreFocusTab: all attempts exhausted, clearing restoration state")
                pendingFocusTarget.value = null
                setRestoreActive(isRestoringFocus, false)
            }
            // This return keeps the tab path from falling through into the content retries below.
            return
        }

        // Because repeat is inline, the return inside this lambda exits run itself, which skips
        // the exhaustion handling after the loop.
        repeat(10) { index ->
            if (restoreLastContentFocusDirectly(
                    bannerFocusRef,
                    focusRequestersCopy,
                    coordinator,
                    isRestoringFocus,
                    tabFocusStateCopy,
                    nowPlayingAvailable,
                    lastRestoreContentSection,
                )
            ) {
                pendingFocusTarget.value = null
                return
            }
            Log.w("MoviesScreen", "restoreContentTick attempt=${index + 1} failed, retrying...")
            delay(if (index == 0) 100L else 80L)
        }
        // This line is reached only after ten failed content attempts. Clearing the target and the
        // restore flag means a later tick starts from an idle state.
        Log.w("MoviesScreen", "restoreContentTick: all attempts exhausted, clearing restoration state")
        pendingFocusTarget.value = null
        setRestoreActive(isRestoringFocus, false)
    }
}
