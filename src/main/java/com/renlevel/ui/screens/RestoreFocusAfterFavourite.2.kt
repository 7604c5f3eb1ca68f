/*
 * Points both focused-key states at the target, then polls until the target has a registered
 * FocusRequester. If none appears, it falls back to restoreFocusOnly.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeFocusCoordinator

internal suspend fun restoreFocusAfterFavourite(
    targetKey: FocusKey,
    focusCoordinator: HomeFocusCoordinator,
    focusedKeyState: MutableState<FocusKey?>,
    focusedKeyCopyState: MutableState<FocusKey?>,
    contentState: MutableState<String?>,
    focusRequesters: SnapshotStateMap<FocusKey, FocusRequester>
) {
    focusedKeyState.value = targetKey
    focusedKeyCopyState.value = targetKey
    contentState.value = "Content"
    kotlinx.coroutines.delay(90)

    // Try up to 6 times, 45 ms apart, until the target has a registered requester
    var restored = false
    repeat(6) {
        // An exception from requestFocus counts as not restored, so the loop tries again.
        restored = runCatching {
            focusRequesters[targetKey]?.requestFocus()
            focusRequesters.containsKey(targetKey)
        }.getOrDefault(false)
        if (restored) return
        kotlinx.coroutines.delay(45)
    }
    // Reached only after about 360 ms in total, which is 90 ms plus six waits of 45 ms.
    focusCoordinator.restoreFocusOnly()
}
