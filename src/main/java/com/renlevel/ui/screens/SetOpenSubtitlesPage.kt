/*
 * Switches the settings screen to the OpenSubtitles page through switchPage, with callback run
 * when the transition finishes.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal suspend fun setOpenSubtitlesPage(
    index: Int,
    maxIndexState: MutableState<Int>,
    scope: CoroutineScope,
    pageState: MutableState<SettingsPage>,
    callback: () -> Unit,
) {
    if (index == 0) {
        return
    } else if (index <= maxIndexState.value) {
        return
    } else {
        // Raising the stored maximum first makes the switch happen at most once per new, larger
        // nonzero index.
        maxIndexState.value = index
        switchPage(
            scope = scope,
            pageState = pageState,
            destination = SettingsPage.OPEN_SUBTITLES,
            onTransitionComplete = callback,
        )
    }
}
