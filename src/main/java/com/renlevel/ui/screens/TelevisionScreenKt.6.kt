package com.renlevel.ui.screens

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionChannelSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Side-effect wiring for the television preview player: activity setup, lifecycle handoff,
// player event tracking and the startup work that runs whenever the channel or source changes.
@Composable
private fun TelevisionPreviewPlayerEffects(
    activity: Activity,
    exoPlayer: Player,
    activeChannel: TelevisionChannel?,
    preferredSource: TelevisionChannelSource?,
    onHandoffRequested: (TelevisionPlaybackHandoff) -> Unit,
    onPreviewReady: (TelevisionChannelSource?) -> Unit,
    onPreviewFailed: (TelevisionChannelSource?) -> Unit,
    onPreviewStartupTimeout: (TelevisionChannelSource?) -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Read through updated state so the long-lived observer and listener see the latest channel
    // and source without being re-registered.
    val currentActiveChannel by rememberUpdatedState(activeChannel)
    val currentPreferredSource by rememberUpdatedState(preferredSource)

    val coroutineScope = rememberCoroutineScope()
    // Keyed to the player, so a new player starts counting again from zero.
    val readinessMonitorGeneration = remember(exoPlayer) { mutableStateOf(0) }
    val previewReadinessPending = remember { mutableStateOf(true) }
    val currentPreviewReadinessPending by rememberUpdatedState(previewReadinessPending.value)
    DisposableEffect(activity) {
        // Landscape only while this is shown; disposal returns orientation to unspecified.
        activity.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        onDispose {
            activity.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    DisposableEffect(lifecycleOwner, exoPlayer) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) {
                if (previewReadinessPending.value) {
                    // The preview never became ready, so there is nothing to hand off.
                    onPreviewFailed(currentPreferredSource)
                } else {
                    onHandoffRequested(
                        TelevisionPlaybackHandoff(
                            channel = currentActiveChannel,
                            source = currentPreferredSource,
                            positionMs = exoPlayer.currentPosition.coerceAtLeast(0L),
                            playbackSpeed = exoPlayer.playbackParameters.speed.takeIf { speed ->
                                speed != 1f
                            },
                        )
                    )
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    DisposableEffect(exoPlayer) {
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // Only the first outcome while readiness is pending is reported; later state
                // changes are ignored.
                if (!currentPreviewReadinessPending) return
                when (playbackState) {
                    Player.STATE_READY -> onPreviewReady(currentPreferredSource)
                    // Ending before it was ever ready counts as a startup timeout.
                    Player.STATE_ENDED -> onPreviewStartupTimeout(currentPreferredSource)
                    else -> Unit
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                val failedSource = currentPreferredSource
                // Captured now because the report runs later; if a channel or source change bumps
                // the generation before then, this error is dropped.
                val monitorGeneration = readinessMonitorGeneration.value
                // Stopping and clearing the items leaves the player idle and empty once it has
                // failed.
                exoPlayer.stop()
                exoPlayer.clearMediaItems()
                coroutineScope.launch {
                    // Ignore errors that belong to an earlier channel or source.
                    if (readinessMonitorGeneration.value != monitorGeneration) return@launch
                    // An error before readiness is a preview failure; after readiness the channel
                    // is handed off from position zero at normal speed.
                    if (currentPreviewReadinessPending) {
                        onPreviewFailed(failedSource)
                    } else {
                        onHandoffRequested(
                            TelevisionPlaybackHandoff(
                                channel = currentActiveChannel,
                                source = failedSource,
                                positionMs = 0L,
                                playbackSpeed = null,
                            )
                        )
                    }
                }
            }
        }
        exoPlayer.addListener(listener)
        onDispose {
            exoPlayer.removeListener(listener)
        }
    }

    LaunchedEffect(
        exoPlayer,
        activeChannel?.channelKey,
        preferredSource?.sourceKey,
    ) {
        // Resetting the flag and bumping the generation first makes timers and errors from the
        // previous channel or source stale.
        previewReadinessPending.value = true
        val monitorGeneration = readinessMonitorGeneration.value + 1
        readinessMonitorGeneration.value = monitorGeneration
        // Without a channel and a source there is nothing to start, so it fails at once and no
        // timer runs.
        if (activeChannel == null || preferredSource == null) {
            onPreviewFailed(preferredSource)
            return@LaunchedEffect
        }
        // Changing any key cancels this wait.
        delay(TelevisionPreviewStartupTimeoutMs)
        if (
            readinessMonitorGeneration.value == monitorGeneration &&
            previewReadinessPending.value
        ) {
            when {
                exoPlayer.playbackState == Player.STATE_READY -> {
                    previewReadinessPending.value = false
                    onPreviewReady(preferredSource)
                }
                // Still loading after the timeout: hand off from the start instead of failing.
                exoPlayer.isLoading -> onHandoffRequested(
                    TelevisionPlaybackHandoff(
                        channel = activeChannel,
                        source = preferredSource,
                        positionMs = 0L,
                        playbackSpeed = null,
                    )
                )
                else -> onPreviewStartupTimeout(preferredSource)
            }
        }
    }
}

/**
 * One requester per channel id, created on first use and reused afterwards.
 */
private fun findOrCreateFocusRequester(
    requesters: SnapshotStateMap<String, FocusRequester>,
    channelId: String,
): FocusRequester = requesters.getOrPut(channelId) { FocusRequester() }
