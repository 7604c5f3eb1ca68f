package app.player.callbacks

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.ExoPlayer
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.data.prefs.BufferProfile
import com.renlevel.ui.screens.player.ExoPlayerScreenOnDispose
import com.renlevel.ui.screens.player.PlayerAnalyticsListener
import com.renlevel.ui.screens.player.PlayerDebugSnapshot

/**
 * Registers the [PlayerAnalyticsListener] on the player, logs the device
 * audio/display debug info and a summary of the player configuration
 * (title, url count, audio flags, buffer profile, passthrough formats,
 * bypassCache, start position and current url), and returns the dispose
 * result for the player and the registered listener.
 */
internal class PlayerConfigEffect(
    val player: ExoPlayer,
    val logger: AppEventLogger,
    val applicationContext: Context,
    val urls: List<String>,
    val passthroughEnabled: Boolean,
    val stereoExpansion: Boolean,
    val bufferMode: BufferProfile,
    val hardwarePassthroughEnabled: Boolean,
    val manualPassthroughFormats: List<String>,
    val title: MutableState<String>,
    val bypassCache: MutableState<Boolean>,
    val startMs: MutableLongState,
    val sourceIndex: MutableIntState,
) : (DisposableEffectScope) -> DisposableEffectResult {
    /**
     * State values are read once, when the effect runs. A later change to title, bypassCache,
     * startMs or sourceIndex is not logged again.
     */
    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
                // The output-format getter yields null when the player has no audio format yet.
                val analyticsListener = PlayerAnalyticsListener(
                    logger = logger,
                    getCurrentMediaFormat = { exoPlayer: ExoPlayer -> exoPlayer.audioFormat },
                    getCurrentTrackOutputFormat = { exoPlayer: ExoPlayer -> exoPlayer.audioFormat?.pcmEncoding },
                    passthroughEnabled = passthroughEnabled,
                    stereoExpansion = stereoExpansion,
                )
                // The same instance is handed to the returned dispose object, so the listener that
                // gets removed is exactly the one added here.
                player.addAnalyticsListener(analyticsListener)
                logger.logDebug(
                    tag = "device_audio",
                    message = PlayerDebugSnapshot.buildAudioDebugInfo(applicationContext),
                )
                logger.logDebug(
                    tag = "device_display",
                    message = PlayerDebugSnapshot.buildDisplayDebugInfo(applicationContext),
                )
                // Every passthrough format is logged. For example,
                // ["a","b","c"] logs the normalized "a,b,c", and an empty list logs
                // "[]". An out-of-range sourceIndex logs an empty url and does not throw.
                logger.logDebug(
                    tag = "player_config",
                    message = "title=${title.value.trim()} urlCount=${urls.size} " +
                        "passthrough=$passthroughEnabled stereo=$stereoExpansion " +
                        "buffer=$bufferMode hwPassthrough=$hardwarePassthroughEnabled " +
                        "passthroughFormats=[${manualPassthroughFormats.joinToString(",") { MimeTypes.normalizeMimeType(it) }}] " +
                        "bypassCache=${bypassCache.value} startMs=${startMs.longValue} " +
                        "url=${urls.getOrNull(sourceIndex.intValue).orEmpty()}",
                )
        return ExoPlayerScreenOnDispose(player, analyticsListener)
    }
}
