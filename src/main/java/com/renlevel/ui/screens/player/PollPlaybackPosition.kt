/*
 * Copies the player's position and duration into Compose state. It then refreshes them every 200
 * ms while seeking, the settings panel, the controls lock or buffering is active.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

private suspend fun pollPlaybackPosition(player: ExoPlayer,settings: PlayerSettingsState,positionMs: MutableLongState,durationMs: MutableLongState,isSeeking: MutableState<Boolean>,controlsLocked: MutableState<Boolean>,isBuffering: MutableState<Boolean>)
{
    // Clamping to 0 keeps negative values, such as an unknown duration, out of the state.
    positionMs.longValue = player.currentPosition.coerceAtLeast(0L)
    durationMs.longValue = player.duration.coerceAtLeast(0L)
    // Keep polling only while something on screen shows the position
    if(!isSeeking.value && !settings.isPanelVisible && !controlsLocked.value && !isBuffering.value)
    {
        return
    }
    // The flags are not checked again here, so the loop runs until its coroutine is cancelled.
    while(true)
    {
        positionMs.longValue = player.currentPosition.coerceAtLeast(0L)
        durationMs.longValue = player.duration.coerceAtLeast(0L)
        delay(200L)
    }
}
