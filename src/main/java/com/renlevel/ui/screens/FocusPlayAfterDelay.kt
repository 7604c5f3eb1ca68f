package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun focusPlayAfterDelay(controlsVisible: MutableState<Boolean>, settingsOpen: MutableState<Boolean>, sourceOpen: MutableState<Boolean>, overlayOpen: MutableState<Boolean>, menuOpen: MutableState<Boolean>, dialogOpen: MutableState<Boolean>, pickerOpen: MutableState<Boolean>, searchOpen: MutableState<Boolean>, pendingPlay: MutableState<Boolean>, playFocus: FocusRequester, controlState: MutableState<TelevisionFullscreenControl>) {
    // Runs only while controls are visible, no panel, menu, dialog, picker or search is open, and
    // a play focus is pending, checked before and again after the 80 ms wait. Otherwise
    // pendingPlay stays set for a later attempt.
    fun blocked() = !controlsVisible.value || settingsOpen.value || sourceOpen.value ||
        overlayOpen.value || menuOpen.value || dialogOpen.value || pickerOpen.value ||
        searchOpen.value || !pendingPlay.value
    if (blocked()) return
    delay(80)
    if (blocked()) return
    runCatching { controlState.value = TelevisionFullscreenControl.PlayPause; playFocus.requestFocus() }
    // Cleared even when the focus request throws, because runCatching swallows the failure.
    pendingPlay.value = false
}
