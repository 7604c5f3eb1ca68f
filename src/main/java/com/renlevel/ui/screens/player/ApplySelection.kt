/*
 * Switches playback to the chosen source after a preflight probe of its URL. If the probe finds no
 * problem, it either seeks now or queues a deferred seek. The probe runs on the IO dispatcher
 * while the loading flag is raised. A non-blank probe result ends playback through releasePlayer
 * instead.
 */
package com.renlevel.ui.screens.player

import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import com.renlevel.data.watchlist.ContinueWatchItem
import androidx.compose.runtime.State

internal suspend fun applySelection(
    url: String,
    queue: List<PlayerQueueEntry>,
    sourceIndex: Int,
    player: ExoPlayer,
    settings: PlayerSettingsState,
    useDeferredSeek: Boolean,
    loadingState: MutableState<Boolean>,
    errorState: State<ContinueWatchItem?>,
    client: OkHttpClient,
    headers: Map<String, String>,
    onResult: (PlayerExitEvent) -> Unit,
    urlState: MutableState<Boolean>,
    positionState: MutableState<Long?>,
    indexState: MutableIntState,
    positionMsState: MutableLongState,
    pendingSeekState: MutableState<Boolean>
) {
    loadingState.value = true
    val preflightError = withContext(Dispatchers.IO) {
        probePlaybackFailure(url, errorState, client, headers)
    }
    loadingState.value = false

    if (preflightError.isNullOrBlank()) {
        // The same item or an empty queue keeps its place: a saved position wins, else the current
        // position clamped to 0. A different item starts at its queue start time, or 0 if the
        // entry or time is missing. For example, moving to an entry with startPositionMs of -500
        // gives 0.
        val targetPositionMs = if (
            queue.isEmpty() || sourceIndex == player.currentMediaItemIndex
        ) {
            positionState.value ?: player.currentPosition.coerceAtLeast(0L)
        } else {
            queue.getOrNull(sourceIndex)?.startPositionMs?.coerceAtLeast(0L) ?: 0L
        }

        settings.setQuality(sourceIndex)
        Log.i(
            "ExoPlayerDebug",
            "quality selected sourceIndex=$sourceIndex url=${redactUrlCredentials(url)} targetPositionMs=$targetPositionMs"
        )

        // Deferred mode only records the index, position and pending flag for whatever reads that
        // flag. Direct mode seeks and starts playback at once.
        if (useDeferredSeek) {
            indexState.intValue = sourceIndex
            positionMsState.longValue = targetPositionMs
            pendingSeekState.value = true
        } else {
            player.seekTo(sourceIndex, targetPositionMs)
            player.playWhenReady = true
        }
    } else {
        // The probe message is passed as both of the last two arguments.
        releasePlayer(
            onResult,
            urlState,
            player,
            preflightError,
            preflightError
        )
    }
}
