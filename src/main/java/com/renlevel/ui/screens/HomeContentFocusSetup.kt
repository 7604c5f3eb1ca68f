/*
 * Passes focus actions for the home content to the caller instead of running them: a full restore
 * action goes to onContentReady and a fallback action goes to onFallbackFocus. Each callback is
 * optional and is skipped when null, so either, both or neither action may be delivered.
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
import kotlinx.coroutines.CoroutineScope

private fun homeContentFocusSetup(onContentReady: ((() -> Unit) -> Unit)?, onFallbackFocus: ((() -> Unit) -> Unit)?, scope: CoroutineScope, selectedKey: MutableState<FocusKey>, navigatingAway: MutableState<Boolean>, lastRestoreTarget: MutableState<String?>, restoreFlag: MutableState<Boolean>, secondaryFocus: MutableState<FocusKey>, searchText: MutableState<String?>, restoreTarget: MutableState<FocusKey?>, focusKey: MutableState<FocusKey?>, restoreEnabled: Boolean, focusCoordinator: HomeFocusCoordinator, contentFocusRequester: FocusRequester, items: List<FocusKey>, pendingRestore: MutableState<Boolean>, focusedIndex: MutableIntState, restoreIndex: MutableIntState, sections: List<ContentSection>, listState: LazyListState, headerFocusRequester: FocusRequester, uiState: HomeUiState, itemOffsets: SnapshotStateMap<FocusKey, Int>, secondaryListState: LazyListState) {
    // The callback decides when the action runs; because state holders rather than their values
    // are captured, the action sees their contents at that moment.
    onContentReady?.let { it(HomeContentFocusLambda(scope, selectedKey, navigatingAway, lastRestoreTarget, restoreFlag, secondaryFocus, searchText, restoreTarget, focusKey, restoreEnabled, focusCoordinator, contentFocusRequester, items, pendingRestore, focusedIndex, restoreIndex, sections, listState, headerFocusRequester, uiState, itemOffsets, secondaryListState)) }
    // The fallback gets only a subset, sharing the same restoreFlag, navigatingAway,
    // lastRestoreTarget, listState and contentFocusRequester instances as the full action.
    onFallbackFocus?.let { it(ScreenActionLambda(scope, restoreFlag, navigatingAway, lastRestoreTarget, listState, contentFocusRequester, 0)) }
}
