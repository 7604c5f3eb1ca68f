/*
 * Polls the player every 100 ms until the coroutine is cancelled. Each time it publishes the text
 * of the cue that covers the offset-shifted position.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

suspend fun runSubtitleTicker(
    player: ExoPlayer,
    cuesState: MutableState<List<SrtCue>>,
    subtitleTextState: MutableState<String?>,
    offsetState: MutableState<Long>
) {
    val tickMs = 100L

    while (true) {
        delay(tickMs)

        val cues = cuesState.value
        if (cues.isEmpty()) {
            subtitleTextState.value = null
            continue
        }

        val nowMs = player.currentPosition + offsetState.value.toLong()
        // The start is inclusive and the end exclusive, and the first matching cue in list order
        // wins. For example, position 1500 with offset 200 gives 1700, which falls in a 1000–2000
        // cue.
        val activeCue = cues.firstOrNull { cue ->
            nowMs >= cue.startMs && nowMs < cue.endMs
        }
        subtitleTextState.value = activeCue?.text
    }
}
