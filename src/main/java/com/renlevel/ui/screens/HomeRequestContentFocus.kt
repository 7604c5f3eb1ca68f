/*
 * Restores focus to the home content when requested, after settling the navigation state. It backs
 * off when a navigation restore is still pending or a continue restore is pending. Otherwise it
 * waits briefly, delegates to restoreHomeFocusOnly and then resets the nav-restore flag. Log lines
 * under the PlaybackFocus tag trace each exit path.
 */
package com.renlevel.ui.screens

import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState
import kotlinx.coroutines.delay

private suspend fun homeRequestContentFocus(pendingContinueRestore: MutableState<Boolean>, lastRestoreTarget: MutableState<String?>, lastFocus: MutableState<FocusKey>, navigatingAway: MutableState<Boolean>, pendingNav: MutableState<String?>, restoreFlag: MutableState<Boolean>, secondaryFocus: MutableState<FocusKey>, pendingText: MutableState<String?>, restoreOnStart: Boolean, focusCoordinator: HomeFocusCoordinator, contentFocusRequester: FocusRequester, items: List<FocusKey>, restoreTarget: MutableState<FocusKey?>, focusedIndex: MutableIntState, restoreIndex: MutableIntState, sections: List<ContentSection>, listState: LazyListState, headerFocusRequester: FocusRequester, uiState: HomeUiState, itemOffsets: SnapshotStateMap<FocusKey, Int>, secondaryListState: LazyListState) {
    Log.d("PlaybackFocus", "homeRequestContentFocus start pendingContinueRestore=" + pendingContinueRestore.value + " lastRestoreTarget=" + lastRestoreTarget.value + " lastFocus=" + lastFocus.value + " navigatingAway=" + navigatingAway.value + " pendingNav=" + pendingNav.value)
    // pendingNav and the restore flag are left untouched here for the pending restore; only
    // navigatingAway is cleared.
    if (pendingNav.value != null && isNavRestorePending(restoreFlag)) {
        navigatingAway.value = false
        Log.d("PlaybackFocus", "homeRequestContentFocus skip: pending nav restore")
        return
    }
    // True when either remembered focus is in UPCOMING_MOVIES or pendingText holds non-blank text;
    // for example, lastFocus in UPCOMING_MOVIES with pendingText null gives true.
    val hasSearchRestore = lastFocus.value.section == ContentSection.UPCOMING_MOVIES || secondaryFocus.value.section == ContentSection.UPCOMING_MOVIES || !pendingText.value.isNullOrBlank()
    pendingNav.value = null
    navigatingAway.value = false
    // For a search restore the flag stays set through the longer delay below and is reset only
    // after restoring.
    if (!hasSearchRestore) {
        setNavRestorePending(restoreFlag, false)
    }
    // Returns without restoring and leaves pendingContinueRestore itself unchanged.
    if (pendingContinueRestore.value) {
        setNavRestorePending(restoreFlag, false)
        Log.d("PlaybackFocus", "homeRequestContentFocus skipPendingContinueRestore")
        return
    }
    delay(if (hasSearchRestore) 120L else 32L)
    val restored = restoreHomeFocusOnly(restoreOnStart, focusCoordinator, restoreFlag, pendingNav, lastRestoreTarget, lastFocus, secondaryFocus, navigatingAway, contentFocusRequester, items, restoreTarget, focusedIndex, restoreIndex, sections, listState, headerFocusRequester, uiState, itemOffsets, pendingText, secondaryListState)
    // Reset whether or not restoreHomeFocusOnly succeeded; its result is only logged.
    setNavRestorePending(restoreFlag, false)
    Log.d("PlaybackFocus", "homeRequestContentFocus end restored=" + restored)
}
