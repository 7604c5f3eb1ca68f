package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Drives the "Next episode" overlay.
 *
 * The ViewModel observes a [Player] directly and exposes [showOverlay] and
 * [countdownSeconds] for the UI.
 *
 * Behaviour:
 * - The overlay is shown only when:
 *     1. There IS a next media item in the playlist ([Player.hasNextMediaItem]).
 *     2. The user has not explicitly dismissed/clicked the overlay for the current item.
 * - The overlay AUTO-SKIPS (calls [Player.seekToNextMediaItem]) when
 *     [Player.duration] - [Player.currentPosition] <= [autoSkipSeconds].
 */
class NextEpisodeViewModel(
    val showThresholdSeconds: Int = DEFAULT_SHOW_THRESHOLD_SECONDS,
    val autoSkipSeconds: Int = DEFAULT_AUTO_SKIP_SECONDS,
) : ViewModel() {

    private val _showOverlay = MutableStateFlow(false)
    val showOverlay: StateFlow<Boolean> = _showOverlay.asStateFlow()

    /** Current countdown to the end of the item, in seconds. */
    private val _countdownSeconds = MutableStateFlow(showThresholdSeconds)
    val countdownSeconds: StateFlow<Int> = _countdownSeconds.asStateFlow()

    private var player: Player? = null
    private var tickJob: Job? = null

    /** Once the user clicks or dismisses the overlay, do not re-show it for the current item. */
    private var dismissedForCurrentItem: Boolean = false

    private val playerListener = object : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            // Dismissal applies per item, so a new item clears it.
            dismissedForCurrentItem = false
            resetOverlay()
            restartTick()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (!isPlaying) {
                resetOverlay()
            }
        }
    }

    private fun resetOverlay() {
        _showOverlay.value = false
        _countdownSeconds.value = showThresholdSeconds
    }

    private fun restartTick() {
        tickJob?.cancel()
        tickJob = viewModelScope.launch {
            while (true) {
                delay(1_000L)
                // Stops the loop once the player is detached.
                val p = player ?: break
                val duration = p.duration
                // Unknown duration or paused playback leaves the overlay state untouched for this
                // tick.
                if (duration == C.TIME_UNSET || duration <= 0L || !p.isPlaying) {
                    continue
                }
                if (!p.hasNextMediaItem()) {
                    // No next item: keep the overlay hidden.
                    resetOverlay()
                    continue
                }
                if (dismissedForCurrentItem) {
                    resetOverlay()
                    continue
                }
                // Integer division truncates: duration 600000 ms at position 359500 ms gives 240,
                // not 240.5. A position past the duration is clamped to 0.
                val remaining = ((duration - p.currentPosition) / 1_000L).toInt().coerceAtLeast(0)
                if (remaining <= showThresholdSeconds) {
                    _countdownSeconds.value = remaining
                    _showOverlay.value = true
                    // With the default of 0, this fires only once less than a full second remains,
                    // and it is checked at most once per tick.
                    if (remaining <= autoSkipSeconds) {
                        // Stays set until onMediaItemTransition clears it, so the overlay stays
                        // hidden if no transition follows.
                        dismissedForCurrentItem = true
                        resetOverlay()
                        p.seekToNextMediaItem()
                        // Ends this loop; onMediaItemTransition starts a fresh one for the next
                        // item.
                        break
                    }
                } else {
                    resetOverlay()
                }
            }
        }
    }

    /** Attach the Player. Idempotent. */
    fun attachPlayer(p: Player) {
        // The same instance returns early, so the listener is never added twice.
        if (player === p) return
        // Detaching first stops the previous player's listener and tick from driving state.
        detachPlayer()
        player = p
        p.addListener(playerListener)
        restartTick()
    }

    /** Detach the Player and hide the overlay. */
    fun detachPlayer() {
        tickJob?.cancel()
        tickJob = null
        player?.removeListener(playerListener)
        player = null
        resetOverlay()
    }

    override fun onCleared() {
        super.onCleared()
        detachPlayer()
    }

    /** The user pressed the overlay -> skip to next episode immediately. */
    fun onNextEpisodeClicked() {
        val p = player ?: return
        dismissedForCurrentItem = true
        resetOverlay()
        p.seekToNextMediaItem()
    }

    /** The user dismissed the overlay -> hide it for the rest of this item. */
    fun onDismiss() {
        dismissedForCurrentItem = true
        resetOverlay()
    }

    companion object {
        /** Show the overlay when 300 seconds remain. */
        const val DEFAULT_SHOW_THRESHOLD_SECONDS = 300
        /** Auto-skip to the next episode when only this many seconds remain. */
        const val DEFAULT_AUTO_SKIP_SECONDS = 0
    }
}
