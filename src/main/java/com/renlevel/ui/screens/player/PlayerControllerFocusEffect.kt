/*
 * Keeps the PlayerView controller in step with the settings panel and the controls-visible state.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.ui.PlayerView

internal class PlayerControllerFocusEffect(
    private val settings: PlayerSettingsState,
    private val playerView: MutableState<PlayerView?>,
    private val controlsVisible: State<Boolean>,
) {

    fun execute() {
        val playerView = playerView.value ?: return
        // While the panel is shown, the controller stays up, because a timeout of 0 means it never
        // hides by itself.
        if (settings.isPanelVisible) {
            playerView.useController = true
            playerView.controllerShowTimeoutMs = 0
            setControllerFocusable("PlayerFocus", playerView, true)
            playerView.showController()
        } else {
            if (controlsVisible.value) playerView.useController = true
            // When the controls are hidden, the controller hides itself after 3000 ms. When they
            // are visible, a timeout of 0 keeps it showing.
            playerView.controllerShowTimeoutMs = if (!controlsVisible.value) 3000 else 0
            setControllerFocusable("PlayerFocus", playerView, controlsVisible.value)
        }
    }
}
