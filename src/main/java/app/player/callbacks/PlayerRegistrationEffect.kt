/*
 * Wires one ExoPlayer into the player screen's shared Compose state when used as a
 * DisposableEffect body. The constructor only captures the player, repositories, preferences and
 * state holders, and nothing happens until invoke runs. Invoke builds a PlayerListener from every
 * captured value except the activity and attaches it to the player. It then records the player in
 * the process-wide ActivePlayerRegistry and returns a dispose result carrying the activity, the
 * same player and listener, the effect scope and a few of the states. The listener gets the state
 * holder objects rather than their current values, so anything it writes shows up directly in the
 * composition that owns them.
 */
package app.player.callbacks

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.media3.exoplayer.ExoPlayer
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.TrackPreferencesStore
import com.renlevel.data.remote.repository.MoviesRepository
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.ui.screens.player.ActivePlayerRegistry
import com.renlevel.ui.screens.player.MoviePlaybackMetadataContext
import com.renlevel.ui.screens.player.PlayerListener
import com.renlevel.ui.screens.player.PlayerRegistrationDispose
import com.renlevel.ui.screens.player.PlayerSettingsState
import kotlinx.coroutines.CoroutineScope

/**
 * Registers the player's [PlayerListener], marks the player as the active
 * one in [ActivePlayerRegistry], and returns a [PlayerRegistrationDispose]
 * holding the activity, player, listener, scope and the states it needs on
 * dispose.
 */
internal class PlayerRegistrationEffect(
    val player: ExoPlayer,
    val settings: PlayerSettingsState,
    val applicationContext: Context,
    val availableSubtitles: SnapshotStateList<Any?>,
    val scope: CoroutineScope,
    val isPlaying: MutableState<Boolean>,
    val isBuffering: MutableState<Boolean>,
    val playbackError: MutableState<String?>,
    val playbackState: MutableState<Any?>,
    val currentSourceIndex: MutableIntState,
    val currentPositionMs: MutableLongState,
    val isScrubbing: MutableState<Boolean>,
    val totalDurationMs: MutableState<Long>,
    val bufferedPosition: MutableState<Long>,
    val currentSpeed: MutableState<Float>,
    val currentVolume: MutableState<Float?>,
    val prefs: AppPrefs,
    val tracks: List<Any?>,
    val selectedSubtitle: MutableState<Any?>,
    val selectedAudio: MutableState<Any?>,
    val selectedVideo: MutableState<Any?>,
    val progressLogger: (String) -> Unit,
    val currentPlaybackQuality: MutableState<String>,
    val showResumePrompt: MutableState<Boolean>,
    val controlsVisible: MutableState<Boolean>,
    val isLocked: MutableState<Boolean>,
    val isFullscreen: MutableState<Boolean>,
    val isFullscreenLandscape: MutableState<Boolean>,
    val lastTapTime: MutableLongState,
    val lastSeekTime: MutableLongState,
    val skipFeedback: MutableState<String?>,
    val playStartAt: MutableLongState,
    val series: List<Any?>,
    val isVod: Boolean,
    val activeMediaMenu: MutableState<Any?>,
    val activePanel: MutableState<Any?>,
    val earlyPip: MutableState<Boolean>,
    val castSession: MutableState<Any?>,
    val progressWrittenAt: MutableLongState,
    val castController: State<Any?>,
    val detectedHdrInfo: MutableState<Any?>,
    val pauseStartMs: MutableLongState,
    val playUrl: MutableState<String?>,
    val currentRetryCount: MutableIntState,
    val continueWatchingRepository: ContinueWatchingRepository,
    val trackSelectionPrefs: TrackPreferencesStore,
    val userToggledCaptions: MutableState<Boolean>,
    val moviePlaybackMetadata: MoviePlaybackMetadataContext,
    val suppressedRestartTrackingKeys: MutableSet<Long>,
    val playlistUrls: List<String?>,
    val playVodHash: MutableState<String?>,
    val playExpiry: MutableState<String?>,
    val playUserAgent: MutableState<String?>,
    val moviesRepository: MoviesRepository,
    val autoPlayCountdownSec: State<Int>,
    val isTunneling: MutableState<Boolean>,
    val frameRateSyncPending: MutableState<Boolean>,
    val currentFrameRate: State<String?>,
    val pendingPlaybackState: MutableState<Any?>,
    val derivedPlaybackState: State<Any?>,
    val vodSourceCategory: String?,
    val retryCount: MutableIntState,
    val stallStartMs: MutableLongState,
    val bufferHealthErrorCount: MutableIntState,
    val lastErrorIdentity: MutableState<Any?>,
    val autoPlayCountdownFiredKeys: MutableSet<Long>,
    val onClearPendingMovieResumePosition: (Any?) -> Unit,
    val activity: Activity,
) : (DisposableEffectScope) -> DisposableEffectResult {
    // Compose calls this each time the effect enters the composition or its keys change, after
    // running the previous result's onDispose. Each call therefore creates a fresh listener rather
    // than reusing one.
    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
                // Arguments are passed by name, so either class can reorder its long parameter
                // list without silently swapping same-typed holders such as the many
                // MutableState<Boolean> or MutableLongState values. The activity is not given to
                // the listener; it goes only to the dispose result below.
                val listener = PlayerListener(
                    player = player, settings = settings, applicationContext = applicationContext, availableSubtitles = availableSubtitles, scope = scope, isPlaying = isPlaying, isBuffering = isBuffering, playbackError = playbackError, playbackState = playbackState, currentSourceIndex = currentSourceIndex, currentPositionMs = currentPositionMs, isScrubbing = isScrubbing, totalDurationMs = totalDurationMs, bufferedPosition = bufferedPosition, currentSpeed = currentSpeed, currentVolume = currentVolume, prefs = prefs, tracks = tracks, selectedSubtitle = selectedSubtitle, selectedAudio = selectedAudio, selectedVideo = selectedVideo, progressLogger = progressLogger, currentPlaybackQuality = currentPlaybackQuality, showResumePrompt = showResumePrompt, controlsVisible = controlsVisible, isLocked = isLocked, isFullscreen = isFullscreen, isFullscreenLandscape = isFullscreenLandscape, lastTapTime = lastTapTime, lastSeekTime = lastSeekTime, skipFeedback = skipFeedback, playStartAt = playStartAt, series = series, isVod = isVod, activeMediaMenu = activeMediaMenu, activePanel = activePanel, earlyPip = earlyPip, castSession = castSession, progressWrittenAt = progressWrittenAt, castController = castController, detectedHdrInfo = detectedHdrInfo, pauseStartMs = pauseStartMs, playUrl = playUrl, currentRetryCount = currentRetryCount, continueWatchingRepository = continueWatchingRepository, trackSelectionPrefs = trackSelectionPrefs, userToggledCaptions = userToggledCaptions, moviePlaybackMetadata = moviePlaybackMetadata, suppressedRestartTrackingKeys = suppressedRestartTrackingKeys, playlistUrls = playlistUrls, playVodHash = playVodHash, playExpiry = playExpiry, playUserAgent = playUserAgent, moviesRepository = moviesRepository, autoPlayCountdownSec = autoPlayCountdownSec, isTunneling = isTunneling, frameRateSyncPending = frameRateSyncPending, currentFrameRate = currentFrameRate, pendingPlaybackState = pendingPlaybackState, derivedPlaybackState = derivedPlaybackState, vodSourceCategory = vodSourceCategory, retryCount = retryCount, stallStartMs = stallStartMs, bufferHealthErrorCount = bufferHealthErrorCount, lastErrorIdentity = lastErrorIdentity, autoPlayCountdownFiredKeys = autoPlayCountdownFiredKeys, onClearPendingMovieResumePosition = onClearPendingMovieResumePosition,
                )
                // From here on the player delivers its events to this listener instance.
                player.addListener(listener)
                // This is a single global slot. Assigning it replaces whatever player was
                // registered before, so if two player screens run this effect, the one that ran
                // last is the active one.
                ActivePlayerRegistry.active = player
                // Tagged with the registry's name rather than this class's, so the entry groups
                // with the registry it updates.
                Log.d("ActivePlayerRegistry", "registered player")
                // The dispose result receives the exact listener instance attached above and the
                // scope passed into invoke. Only six of the states are handed over, and the rest
                // stay with the listener. Any constructor state that is needed at dispose time has
                // to be added to this call as well.
                return PlayerRegistrationDispose(activity, player, listener, disposableEffectScope, totalDurationMs, bufferedPosition, skipFeedback, showResumePrompt, isFullscreen, isFullscreenLandscape)
    }
}
