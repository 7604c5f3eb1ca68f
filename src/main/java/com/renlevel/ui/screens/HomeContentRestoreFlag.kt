/*
 * On a nonzero tick, and only while restoring is false, waits 160 ms, writes restoring as false
 * and then hands focus to focusContinueWatchingOrFallback with the shared home state.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState

import kotlinx.coroutines.delay

internal suspend fun homeContentRestoreFlag(
    tick: Int,
    restoring: MutableState<Boolean>,
    uiState: HomeUiState,
    lastFocus: MutableState<FocusKey>,
    heroRequester: FocusRequester,
    lastRestore: MutableState<String?>,
    pendingTarget: MutableState<String?>,
    bannerIndex: MutableState<Int>,
    bannerFocused: MutableState<Boolean>,
    focusCoordinator: HomeFocusCoordinator,
) {
    if (tick == 0) return
    // An ongoing restore makes this return at once, so the continue-watching focus is not
    // requested during it.
    if (restoring.value) return
    // Cancellation during this 160 ms wait skips both the flag write and the focus call.
    delay(160)
    restoring.value = false
    focusContinueWatchingOrFallback(
        uiState,
        lastFocus,
        heroRequester,
        lastRestore,
        pendingTarget,
        bannerIndex,
        bannerFocused,
        focusCoordinator,
    )
}
