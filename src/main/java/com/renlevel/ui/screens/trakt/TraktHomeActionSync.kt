/*
 * Packs the screen's focus state into a TraktHomeStateAction and a TraktHomeFocusAction and hands
 * each to its own callback, the first before the second. A null callback skips building its object
 * entirely.
 */
package com.renlevel.ui.screens.trakt

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

internal fun traktHomeActionSync(
    onFirstAction: ((TraktHomeStateAction) -> Unit)?,
    onSecondAction: ((TraktHomeFocusAction) -> Unit)?,
    scope: CoroutineScope,
    requesterMap: SnapshotStateMap<Int, FocusRequester>,
    requesterState: MutableState<FocusRequester?>,
    indexState: MutableState<Int?>,
    fallbackRequester: FocusRequester,
    countState: MutableState<Int>,
    pageState: MutableState<Int>,
    pendingRequesterMap: SnapshotStateMap<Int, FocusRequester>,
    listState: LazyListState,
    secondaryRequester: FocusRequester,
) {
    // Both objects share the one scope. The requester map, index and fallback go only to the first
    // object; count, page, pending map, list state and secondary requester go only to the second.
    onFirstAction?.invoke(
        TraktHomeStateAction(
            scope,
            requesterMap,
            requesterState,
            indexState,
            fallbackRequester
        )
    )
    onSecondAction?.invoke(
        TraktHomeFocusAction(
            scope,
            countState,
            pageState,
            pendingRequesterMap,
            listState,
            secondaryRequester
        )
    )
}
