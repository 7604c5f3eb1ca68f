/*
 * Posts a PlayerViewRefresher to the current PlayerView. It does nothing while no view is set.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.MutableState
import androidx.media3.ui.PlayerView
import app.player.callbacks.PlayerViewRefresher

internal fun refreshPlayerView(playerViewState: MutableState<PlayerView?>) {
    playerViewState.value?.post(
        PlayerViewRefresher(3, playerViewState)
    )
}
