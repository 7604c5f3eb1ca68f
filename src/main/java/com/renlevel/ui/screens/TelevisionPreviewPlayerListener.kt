/*
 * Turns player events into the preview UI's loading, playing, video-ready and error callbacks, and
 * decides whether a playback error is retried or reported. An error with a listed code, a selected
 * channel and source, and fewer than three earlier retries bumps the shared retry counter and
 * starts recoverPlayerError in the given scope. Any other error is final and produces a
 * TelevisionPlaybackErrorEvent with a short message and a debug log. Reaching READY resets the
 * counter and clears the error, and finalErrorReported keeps an idle player that has a final error
 * from showing as loading.
 */
package com.renlevel.ui.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionChannelSource
import com.renlevel.ui.screens.player.OptimizedPlayerFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TelevisionPreviewPlayerListener(
    private val retryCount: MutableState<Int>,
    private val channelState: State<TelevisionChannel?>,
    private val sourceState: State<TelevisionChannelSource?>,
    private val playWhenReadyState: State<Boolean>,
    private val player: Player,
    private val loadingCallback: (Boolean) -> Unit,
    private val errorCallback: (TelevisionPlaybackErrorEvent?) -> Unit,
    private val playingCallback: (Boolean) -> Unit,
    private val videoReadyCallback: (Boolean) -> Unit,
    private val scope: CoroutineScope
) : Player.Listener {

    /**
     * True after an error was reported as final and false again once a retry starts;
     * onPlaybackStateChanged reads it, together with the player's current error, to decide whether
     * IDLE still counts as loading.
     */
    private var finalErrorReported = false

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        playingCallback(isPlaying)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        val isBuffering = playbackState == Player.STATE_BUFFERING
        // IDLE counts as loading only while a channel is selected and no final error is shown, so
        // an idle player with no channel or with a reported failure shows no spinner.
        val isIdleDuringPrepare = playbackState == Player.STATE_IDLE && channelState.value != null &&
            !(finalErrorReported && player.playerError != null)
        loadingCallback(isBuffering || isIdleDuringPrepare)
        // READY means the stream recovered or started, so the retry budget is restored to zero and
        // any shown error is cleared; a later failure again gets three retries.
        if (playbackState == Player.STATE_READY) {
            retryCount.value = 0
            errorCallback(null)
        }
        // Only for the log line; an unknown state code is logged as its number.
        val stateName = when (playbackState) {
            Player.STATE_IDLE -> "IDLE"
            Player.STATE_BUFFERING -> "BUFFERING"
            Player.STATE_READY -> "READY"
            Player.STATE_ENDED -> "ENDED"
            else -> playbackState.toString()
        }
        Log.d(
            "TelevisionPlayback",
            "state=$stateName channel=${channelState.value?.title} url=${sourceState.value?.playbackUrl}"
        )
    }

    override fun onPlayerError(error: PlaybackException) {
        val channel = channelState.value
        val source = sourceState.value
        // Error codes after which the stream is prepared again
        val networkError = when (error.errorCode) {
            1002, 1003, 1004, 2000, 2001, 2002, 3002, 4001, 4003, 4006 -> true
            else -> false
        }
        // A retry needs a channel and a source to prepare again, a listed code and a counter below
        // 3. Starting from 0, the errors reaching this check with counts 0, 1 and 2 are retried as
        // attempts 1, 2 and 3; the next one finds the counter at 3 and falls through to the
        // final-error path.
        if (channel != null && source != null && networkError && retryCount.value < 3) {
            val attempt = retryCount.value + 1
            // Keys are read now and passed to the coroutine together with the live states, so the
            // recovery receives the channel and source that failed even if the states change
            // before it runs.
            val channelKey = channel.channelKey
            val sourceKey = source.sourceKey
            retryCount.value = attempt
            // A retry is not a final failure, so the idle-while-preparing rule in
            // onPlaybackStateChanged shows the spinner again.
            finalErrorReported = false
            // While the retry runs the UI shows loading, not playing, no video and no error
            // message.
            loadingCallback(true)
            playingCallback(false)
            videoReadyCallback(false)
            errorCallback(null)
            Log.w(
                "TelevisionPlayback",
                "recoverablePlayerError attempt=$attempt code=${error.errorCodeName} channel=${channel.title} tvgId=${channel.tvgId} url=${source.playbackUrl}",
                error
            )
            scope.launch {
                recoverPlayerError(
                    attempt = attempt,
                    channelKey = channelKey,
                    sourceKey = sourceKey,
                    channelState = channelState,
                    sourceState = sourceState,
                    playWhenReadyState = playWhenReadyState,
                    player = player,
                    source = source,
                    channel = channel,
                    loadingCallback = loadingCallback,
                    playingCallback = playingCallback,
                    videoReadyCallback = videoReadyCallback,
                    errorCallback = errorCallback
                )
            }
            // Returning here skips the final-error path, so no error event is sent for a retried
            // failure.
            return
        }
        // Final failure: the spinner, playing flag and video-ready flag are all turned off before
        // the error event is sent.
        finalErrorReported = true
        loadingCallback(false)
        playingCallback(false)
        videoReadyCallback(false)
        // The short message is the first non-blank choice: the HTTP error text extracted from the
        // cause, then the error code name, then the exception message, then the fixed text
        // "Playback failed".
        val cleanMessage = OptimizedPlayerFactory.extractHttpErrorMessage(error.cause)
            ?: error.errorCodeName.takeIf { it.isNotBlank() }
            ?: error.message?.takeIf { it.isNotBlank() }
            ?: "Playback failed"
        val serverMessage = OptimizedPlayerFactory.extractHttpErrorMessage(error.cause)
        // One key=value pair per line for the debug view. The serverMessage line appears only when
        // the extracted text is non-blank, and the stack trace comes last, so the trimmed log
        // never ends in a newline.
        val debugLog = buildString {
            append("playbackExceptionCode=")
            append(error.errorCode)
            append('\n')
            append("playbackExceptionName=")
            append(error.errorCodeName)
            append('\n')
            append("message=")
            append(error.message.orEmpty())
            append('\n')
            append("causeType=")
            append(error.cause?.javaClass?.name.orEmpty())
            append('\n')
            append("causeMessage=")
            append(error.cause?.message.orEmpty())
            append('\n')
            if (!serverMessage.isNullOrBlank()) {
                append("serverMessage=")
                append(serverMessage.trim())
                append('\n')
            }
            append("stacktrace=")
            append(error.stackTraceToString().trim())
        }.trim()
        // The event carries the short message for display and the full debug log.
        errorCallback(
            TelevisionPlaybackErrorEvent(
                cleanMessage,
                debugLog
            )
        )
        Log.e(
            "TelevisionPlayback",
            "playerError channel=${channelState.value?.title} tvgId=${channelState.value?.tvgId} url=${sourceState.value?.playbackUrl}",
            error
        )
    }

    override fun onRenderedFirstFrame() {
        // The first rendered frame marks the video as ready, independent of the playback state.
        videoReadyCallback(true)
        Log.d("TelevisionPlayback", "firstFrame channel=${channelState.value?.title} url=${sourceState.value?.playbackUrl}")
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // A size with zero width or height, for example 0x0, marks the video as not ready; any
        // positive size marks it ready.
        videoReadyCallback(videoSize.width > 0 && videoSize.height > 0)
        Log.d(
            "TelevisionPlayback",
            "videoSize=${videoSize.width}x${videoSize.height} unappliedRotation=${videoSize.unappliedRotationDegrees} pixelRatio=${videoSize.pixelWidthHeightRatio} channel=${channelState.value?.title}"
        )
    }
}
