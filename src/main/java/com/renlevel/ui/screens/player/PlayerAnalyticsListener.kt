/*
 * Turns Media3 playback callbacks into one-line debug entries, each with a short event key and a
 * space-separated key=value message passed to logDebug. The constructor supplies functions that
 * turn color-space and color-transfer constants into names, plus two audio flags that are only
 * echoed into the audio decoder entry. The only state kept between calls is the time of the last
 * bandwidth entry, which throttles that one event. Each handler builds its message on its own, so
 * the order in which the player raises callbacks does not matter.
 */
package com.renlevel.ui.screens.player

import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import com.renlevel.data.logging.AppEventLogger
import java.io.IOException

/**
 * ExoPlayer [AnalyticsListener] that writes player state, track, decoder and
 * error events to the [AppEventLogger].
 */
internal class PlayerAnalyticsListener(
    private val logger: AppEventLogger,
    private val colorSpaceName: (Int) -> String,
    private val colorTransferName: (Int) -> String,
    private val passthrough: Boolean,
    private val stereo: Boolean,
) : AnalyticsListener {
    /**
     * Wall-clock time of the last bandwidth entry. Because it starts at 0, the first estimate is
     * always logged: the current time minus 0 is far larger than the window.
     */
    private var lastBandwidthLogMs = 0L

    override fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, playbackState: Int) {
        // Unknown states fall back to the raw integer, giving for example "state=7".
        val name = when (playbackState) {
            Player.STATE_IDLE -> "IDLE"
            Player.STATE_BUFFERING -> "BUFFERING"
            Player.STATE_READY -> "READY"
            Player.STATE_ENDED -> "ENDED"
            else -> "state=$playbackState"
        }
        logger.logDebug("player_state", name)
    }

    /**
     * Builds one message with audio, video and text sections in that order. Each section starts
     * with the total track count summed over its groups. The audio and video counts appear even
     * when they are zero, but the text section is left out when there is no text group.
     */
    override fun onTracksChanged(eventTime: AnalyticsListener.EventTime, tracks: Tracks) {
        val sb = StringBuilder()
        val audioGroups = tracks.groups.filter { it.type == C.TRACK_TYPE_AUDIO }
        sb.append("audio=${audioGroups.sumOf { it.length }}")
        audioGroups.forEachIndexed { gi, group ->
            for (i in 0 until group.length) {
                val f = group.getTrackFormat(i)
                // Marks each track as selected or not, so the entry shows which of several
                // alternatives the player picked.
                val sel = if (group.isTrackSelected(i)) "[SEL]" else "[---]"
                // gi counts only the filtered audio groups, not all groups, so audio[1.0] is the
                // first track of the second audio group.
                sb.append(" | audio[$gi.$i]$sel mime=${f.sampleMimeType} ch=${f.channelCount} br=${f.bitrate} sr=${f.sampleRate}Hz lang=${f.language} codecs=${f.codecs} label=${f.label}")
            }
        }
        val videoGroups = tracks.groups.filter { it.type == C.TRACK_TYPE_VIDEO }
        sb.append(" | video=${videoGroups.sumOf { it.length }}")
        videoGroups.forEachIndexed { gi, group ->
            for (i in 0 until group.length) {
                val f = group.getTrackFormat(i)
                val sel = if (group.isTrackSelected(i)) "[SEL]" else "[---]"
                val fr = f.frameRate
                // Format reports an unknown frame rate as a non-positive value, and then the
                // suffix is dropped. A rate of 23.976 renders as "@23.976fps", and the default
                // locale decides the decimal separator.
                val frStr = if (fr > 0f) "@${fr.let { String.format("%.3f", it) }}fps" else ""
                val ci = f.colorInfo
                // colorInfo is null when unknown, which leaves the suffix empty. Otherwise the
                // injected functions supply the space and transfer names, joined by a slash.
                val csStr = ci?.let { " ${colorSpaceName(it.colorSpace)}/${colorTransferName(it.colorTransfer)}" } ?: ""
                sb.append(" | video[$gi.$i]$sel ${f.width}x${f.height}${frStr} br=${f.bitrate} codecs=${f.codecs}${csStr} label=${f.label}")
            }
        }
        val textGroups = tracks.groups.filter { it.type == C.TRACK_TYPE_TEXT }
        if (textGroups.isNotEmpty()) {
            sb.append(" | subs=${textGroups.sumOf { it.length }}")
            textGroups.forEachIndexed { gi, group ->
                for (i in 0 until group.length) {
                    val f = group.getTrackFormat(i)
                    val sel = if (group.isTrackSelected(i)) "[SEL]" else "[---]"
                    sb.append(" | sub[$gi.$i]$sel lang=${f.language} label=${f.label}")
                }
            }
        }
        logger.logDebug("tracks_changed", sb.toString())
    }

    override fun onAudioUnderrun(
        eventTime: AnalyticsListener.EventTime,
        bufferSize: Int,
        bufferSizeMs: Long,
        elapsedSinceLastFeedMs: Long,
    ) {
        logger.logDebug("audio_underrun", "bufferSizeMs=${bufferSizeMs} elapsedSinceLastFeedMs=$elapsedSinceLastFeedMs")
    }

    override fun onAudioCodecError(eventTime: AnalyticsListener.EventTime, audioCodecError: Exception) {
        // A null message becomes empty, leaving just "ClassName: ".
        logger.logDebug("audio_codec_error", "${audioCodecError::class.java.simpleName}: ${audioCodecError.message.orEmpty()}")
    }

    override fun onAudioSinkError(eventTime: AnalyticsListener.EventTime, audioSinkError: Exception) {
        logger.logDebug("audio_sink_error", "${audioSinkError::class.java.simpleName}: ${audioSinkError.message.orEmpty()}")
    }

    override fun onAudioDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long,
    ) {
        // passthrough and stereo are fixed constructor values for the life of this listener, not
        // read from the decoder.
        logger.logDebug("audio_decoder", "decoder=$decoderName passthrough=$passthrough stereo=$stereo initMs=$initializationDurationMs")
    }

    override fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, droppedFrames: Int, elapsedMs: Long) {
        if (droppedFrames < 3) return // log only significant drops
        logger.logDebug("dropped_frames", "count=$droppedFrames elapsedMs=$elapsedMs")
    }

    override fun onLoadError(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean,
    ) {
        // Keeps the last 120 characters of the URI so the entry stays bounded. The error message
        // below is capped at 200 characters from its start.
        val uri = loadEventInfo.uri.toString().takeLast(120)
        // Logged as the raw integer constant, not a name.
        val type = mediaLoadData.dataType
        val errClass = error::class.java.simpleName
        val errMsg = error.message.orEmpty().take(200)
        logger.logDebug("load_error", "uri=$uri dataType=$type error=$errClass: $errMsg cancelled=$wasCanceled")
    }

    override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) {
        val code = error.errorCodeName
        val msg = error.message.orEmpty()
        // When there is no cause, both cause fields are empty, giving "cause=: ".
        val causeClass = error.cause?.javaClass?.simpleName.orEmpty()
        val causeMsg = error.cause?.message.orEmpty()
        logger.logDebug("player_error", "code=$code msg=$msg cause=$causeClass: $causeMsg")
    }

    override fun onBandwidthEstimate(
        eventTime: AnalyticsListener.EventTime,
        totalLoadTimeMs: Int,
        totalBytesLoaded: Long,
        bitrateEstimate: Long,
    ) {
        val now = System.currentTimeMillis()
        // Estimates inside the window are discarded, not queued. After a log at 0 s, an estimate
        // at 60 s is dropped, and one at 121 s is logged and restarts the window.
        if (now - lastBandwidthLogMs < 120_000L) return // log at most once every 2 min
        lastBandwidthLogMs = now
        // Integer division truncates, and kbps divides by 1000 while MB divides by 1024 twice. For
        // example, 1_999_999 bps logs as 1999, and one byte short of 5 MiB logs as 4.
        logger.logDebug("bandwidth", "kbps=${bitrateEstimate / 1000} totalMB=${totalBytesLoaded / 1024 / 1024} loadTimeMs=$totalLoadTimeMs")
    }

    override fun onVideoSizeChanged(eventTime: AnalyticsListener.EventTime, videoSize: VideoSize) {
        // A pixelAspect of 1.0 means square pixels.
        logger.logDebug("video_size", "${videoSize.width}x${videoSize.height} pixelAspect=${videoSize.pixelWidthHeightRatio} rotation=${videoSize.unappliedRotationDegrees}")
    }

    override fun onVideoDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long,
    ) {
        logger.logDebug("video_decoder", "decoder=$decoderName initMs=$initializationDurationMs")
    }

    override fun onVideoCodecError(eventTime: AnalyticsListener.EventTime, videoCodecError: Exception) {
        logger.logDebug("video_codec_error", "${videoCodecError::class.java.simpleName}: ${videoCodecError.message.orEmpty()}")
    }

    override fun onRenderedFirstFrame(
        eventTime: AnalyticsListener.EventTime,
        output: Any,
        renderTimeMs: Long,
    ) {
        // Only the render time is logged; the output surface itself is not.
        logger.logDebug("first_frame", "renderTimeMs=$renderTimeMs")
    }
}
