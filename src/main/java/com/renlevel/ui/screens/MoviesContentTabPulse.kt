/*
 * Moves focus to the Latest tab on a focus-latest tick unless a restore is running or a content
 * restore is pending. Before focusing, it records TopTab as the last restore target and marks
 * Latest as selected.
 */
package com.renlevel.ui.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.pulseFocusLatestTab(
    focusLatestTick: Int,
    restoreInProgress: MutableState<Boolean>,
    pendingRestoreTarget: MutableState<String?>,
    lastRestoreTarget: MutableState<String>,
    selectedTopButton: MutableState<String>,
    focusedTopButton: MutableState<MoviesTopButton?>,
    bannerRequester: FocusRequester
) {
    if (focusLatestTick == 0 || restoreInProgress.value) return
    // Compared as a raw string, so only exactly "Content" makes it skip.
    if (pendingRestoreTarget.value == "Content") {
        Log.d(
            "MoviesNav",
            "← focusLatestTick=$focusLatestTick SKIPPED (content restore pending)"
        )
        return
    }
    delay(120)
    lastRestoreTarget.value = "TopTab"
    selectedTopButton.value = "Latest"
    restoreLostFocusToLatestTab(focusedTopButton, bannerRequester, MoviesTopButton.Latest)
}
