/*
 * Turns remote-control key events on an episode row into play or options actions. The select keys
 * keep their press state across KeyDown and KeyUp in MutableStates the caller owns. When an
 * options callback exists, holding select for one second opens options from a coroutine; otherwise
 * releasing select plays. Releasing Menu or Settings opens options directly.
 */
package com.renlevel.ui.screens.seriesdetails

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.renlevel.data.model.SeriesEpisodeDto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class EpisodeRowKeyListener(
    private val onOptions: ((SeriesEpisodeDto) -> Unit)?,
    private val episode: SeriesEpisodeDto,
    private val scope: CoroutineScope,
    private val onPlay: (SeriesEpisodeDto) -> Unit,
    private val pressed: MutableState<Boolean>,
    private val longPressed: MutableState<Boolean>,
    private val keyConsumed: MutableState<Boolean>,
    private val longPressJob: MutableState<Job?>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val isSelect = event.key == Key.Enter || event.key == Key.DirectionCenter || event.key == Key.NumPadEnter
        val isMenuKey = event.key == Key.Menu || event.key == Key.Settings
        // Menu and Settings act only on KeyUp and only with an options callback. Otherwise they
        // fall through and return false below, so the event propagates.
        if (isMenuKey && event.type == KeyEventType.KeyUp && onOptions != null) {
            onOptions.invoke(episode)
            return true
        }
        if (!isSelect) return false
        return when (event.type) {
            KeyEventType.KeyDown -> {
                // Held keys repeat KeyDown; the pressed flag makes sure only the first one starts
                // the timer, while every repeat is still consumed.
                if (!pressed.value) {
                    pressed.value = true
                    longPressed.value = false
                    keyConsumed.value = true
                    onOptions?.let {
                        // Any earlier timer is cancelled first, so at most one long-press job is
                        // tracked at a time.
                        longPressJob.value?.cancel()
                        // Holding select for a second opens the options instead of playing
                        longPressJob.value = scope.launch {
                            delay(1000L)
                            // This is re-checked after the delay, so options open only if the key
                            // is still held and were not already shown.
                            if (pressed.value && !longPressed.value) {
                                longPressed.value = true
                                it.invoke(episode)
                            }
                        }
                    }
                }
                true
            }
            KeyEventType.KeyUp -> {
                // This is read before the reset below clears it. A release that ends a hold which
                // already opened options does not also play.
                val wasLongPress = longPressed.value
                longPressJob.value?.cancel()
                longPressJob.value = null
                pressed.value = false
                longPressed.value = false
                if (!wasLongPress) {
                    // An episode with a null or blank download_url still consumes the release but
                    // never plays.
                    if (episode.download_url.isNullOrBlank()) return true
                    onPlay(episode)
                }
                true
            }
            else -> false
        }
    }
}
