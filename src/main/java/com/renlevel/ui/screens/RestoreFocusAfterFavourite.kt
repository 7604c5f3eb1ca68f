/*
 * Sends focus back to a key after the favourite flow. It marks the key as focused and selected,
 * sets the status to "Content", waits, then retries that key's FocusRequester before handing off
 * to the coordinator.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import kotlinx.coroutines.delay

private suspend fun restoreFocusAfterFavourite(
    key: FocusKey,
    coordinator: HomeFocusCoordinator,
    focusedKeyState: MutableState<FocusKey?>,
    selectedKeyState: MutableState<FocusKey?>,
    contentStatusState: MutableState<String?>,
    requesterMap: SnapshotStateMap<FocusKey, FocusRequester>
) {
    focusedKeyState.value = key
    selectedKeyState.value = key
    contentStatusState.value = "Content"

    delay(90L)

    repeat(6) {
        val requested = runCatching {
            val requester = requesterMap[key]
            requester?.requestFocus()
            // An attempt counts as done when the key is in the map; a throwing requestFocus counts
            // as a miss.
            requesterMap.containsKey(key)
        }.getOrDefault(false)

        if (requested) {
            return
        }

        delay(45L)
    }

    // Reached after 90 + 6×45 = 360 ms of delays with no requester found.
    coordinator.restoreFocusOnly()
}
