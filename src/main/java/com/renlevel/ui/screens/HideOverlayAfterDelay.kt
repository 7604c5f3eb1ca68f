/*
 * Hides the overlay and its settings and sources panels two seconds after being called, then
 * returns focus to the given requester.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun hideOverlayAfterDelay(overlayVisible: MutableState<Boolean>, dimmed: MutableState<Boolean>, sourceOpen: MutableState<Boolean>, overlayOpen: MutableState<Boolean>, menuOpen: MutableState<Boolean>, dialogOpen: MutableState<Boolean>, pickerOpen: MutableState<Boolean>, searchOpen: MutableState<Boolean>, pendingPlay: MutableState<Boolean>, showSettings: MutableState<Boolean>, showSources: MutableState<Boolean>, focusRequester: FocusRequester) {
    // The conditions are checked only once, before the wait, so a panel opened during the two
    // seconds does not stop the hide.
    if (!overlayVisible.value || dimmed.value || sourceOpen.value ||
        overlayOpen.value || menuOpen.value || dialogOpen.value || pickerOpen.value ||
        searchOpen.value || pendingPlay.value
    ) return
    delay(2000)
    overlayVisible.value = false
    showSettings.value = false
    showSources.value = false
    // runCatching absorbs a failed focus request, so the state changes above still stand.
    runCatching { focusRequester.requestFocus() }
}
