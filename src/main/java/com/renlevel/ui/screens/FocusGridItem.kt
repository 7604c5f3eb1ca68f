/*
 * Moves focus to a favourites grid item and falls back to the selected tab when the list is empty.
 * The start index is clamped into the list and the grid scrolls there. The item's requester is
 * then asked for focus up to eight times, stopping once focusedKeyState matches its key.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.favourites.FavouriteItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private suspend fun focusGridItem(
    startIndex: Int,
    favouritesState: State<List<FavouriteItem>>,
    scope: CoroutineScope,
    items: List<FavouriteItem>,
    pendingKeyState: MutableState<String?>,
    indexState: MutableState<Int>,
    flagState: MutableState<Boolean>,
    keyOutState: MutableState<String?>,
    gridState: LazyGridState,
    requesterMap: SnapshotStateMap<String, FocusRequester>,
    focusedKeyState: MutableState<String?>
) {
    if (favouritesState.value.isEmpty()) {
        requestSelectedTabFocus(scope, items, pendingKeyState, indexState, flagState)
        return
    }

    // Clamping keeps out-of-range indices valid: with five items, startIndex 9 becomes 4 and -2
    // becomes 0.
    val targetIndex = startIndex.coerceIn(0, favouritesState.value.lastIndex)
    val targetItem = favouritesState.value.getOrNull(targetIndex) ?: return
    val targetKey = itemSelectionKey(
        pendingKeyState,
        keyOutState,
        targetItem
    )

    runCatching { gridState.animateScrollToItem(targetIndex) }

    // Retry until the grid reports the target item as focused.
    repeat(8) {
        runCatching {
            // getOrPut creates a requester when the key has none yet and stores it in the shared
            // map.
            requesterMap.getOrPut(targetKey) { FocusRequester() }.requestFocus()
        }

        delay(40L)

        if (focusedKeyState.value == targetKey) {
            return
        }
    }
}
