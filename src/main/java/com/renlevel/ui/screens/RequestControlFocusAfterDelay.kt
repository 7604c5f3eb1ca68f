/*
 * After an 80 ms pause, passes the eight requesters and the overlay state to
 * requestFocusForControl, then clears the pending flag so the attempt runs once.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun requestControlFocusAfterDelay(controlsVisible: MutableState<Boolean>, settingsOpen: MutableState<Boolean>, sourceOpen: MutableState<Boolean>, overlayOpen: MutableState<Boolean>, menuOpen: MutableState<Boolean>, dialogOpen: MutableState<Boolean>, pickerOpen: MutableState<Boolean>, searchOpen: MutableState<Boolean>, pendingPlay: MutableState<Boolean>, firstFocus: FocusRequester, secondFocus: FocusRequester, thirdFocus: FocusRequester, fourthFocus: FocusRequester, fifthFocus: FocusRequester, sixthFocus: FocusRequester, seventhFocus: FocusRequester, eighthFocus: FocusRequester, overlayState: MutableState<Boolean>) {
    // Same gate as focusPlayAfterDelay, checked before and again after the 80 ms wait.
    fun blocked() = !controlsVisible.value || settingsOpen.value || sourceOpen.value ||
        overlayOpen.value || menuOpen.value || dialogOpen.value || pickerOpen.value ||
        searchOpen.value || !pendingPlay.value
    if (blocked()) return
    // The second check catches a panel that opened, or a pending flag that was cleared, during the
    // wait.
    delay(80)
    if (blocked()) return
    runCatching { requestFocusForControl(firstFocus, secondFocus, thirdFocus, fourthFocus, fifthFocus, sixthFocus, seventhFocus, eighthFocus, overlayState) }
    // The flag is cleared even if the focus call threw, because runCatching absorbs the failure,
    // so that attempt is not retried.
    pendingPlay.value = false
}
