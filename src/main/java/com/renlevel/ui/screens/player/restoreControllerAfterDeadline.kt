/*
 * Waits until a stored elapsed-realtime deadline, then turns the player view's controller back on
 * with auto-show off and hides it. Scrubbing or an open settings panel at that point leaves the
 * controller untouched.
 */
package com.renlevel.ui.screens.player

import android.os.SystemClock
import android.util.Log
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.ui.PlayerView
import kotlinx.coroutines.delay

private suspend fun restoreControllerAfterDeadline(
    settingsState: PlayerSettingsState,
    hideDeadlineState: MutableLongState,
    playerViewState: MutableState<PlayerView?>,
    scrubbingState: MutableState<Boolean>
) {
    val deadline = hideDeadlineState.longValue
    val player = playerViewState.value
    // A deadline of zero or less means none is pending.
    if (player == null || deadline <= 0L) return

    // Example: a deadline of 5000 at clock 4200 waits 800 ms, and a deadline already passed waits
    // none.
    val delayMs = (deadline - SystemClock.elapsedRealtime()).coerceAtLeast(0L)
    if (delayMs > 0L) delay(delayMs)

    if (scrubbingState.value || settingsState.isPanelVisible) return

    player.useController = true
    player.controllerAutoShow = false
    player.hideController()
    Log.d("PlayerFocus", "controllerReenabled after resume")
}
