/*
 * Shows the player controls, then hides them again after three seconds.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.MutableState
import androidx.media3.ui.PlayerView
import kotlinx.coroutines.delay

private suspend fun autoHideControllerAfterDelay(
    settingsState: PlayerSettingsState,
    playerViewState: MutableState<PlayerView?>,
    scrubbingState: MutableState<Boolean>
) {
    val player = playerViewState.value ?: return
    player.showController()
    if (scrubbingState.value || settingsState.isPanelVisible) return

    delay(3_000)
    // Rechecked after the wait, because scrubbing or the settings panel may have begun during it
    // and should keep the controls shown.
    if (scrubbingState.value || settingsState.isPanelVisible) return
    player.hideController()
}
