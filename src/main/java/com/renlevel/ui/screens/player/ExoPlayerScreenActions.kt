/*
 * Holds the exit and settings-back helpers for the player. exitPlayerFromBack and releasePlayer
 * share the isExitingPlayer flag, so only the first exit path runs. One hides the UI and launches
 * ExitPlayerFromBack; the other stops and releases the player directly. onSettingsBack first
 * leaves fullscreen and then closes the panel, giving playback and the tap listener back to the
 * video.
 */
@file:JvmName("ExoPlayerScreenKt")
@file:JvmMultifileClass

package com.renlevel.ui.screens.player

import android.os.SystemClock
import android.util.Log
import android.view.View
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.media3.ui.R
import com.renlevel.data.prefs.TrackPreferencesStore
import com.renlevel.data.watchlist.ContinueWatchingRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.data.watchlist.ContinueWatchItem

/**
 * Links focus between the play controls and the settings button, and returns without changes when
 * there is no view or no settings button.
 */
fun configureSettingsFocus(playerView: PlayerView?) {
    val controller = playerView ?: return
    val settingsButton = controller.findViewById<View>(R.id.exo_settings) ?: return
    listOf(R.id.exo_play_pause, R.id.exo_pause, R.id.exo_play).forEach { viewId ->
        controller.findViewById<View>(viewId)?.nextFocusDownId = R.id.exo_settings
    }
    // Focus moves up from settings to whichever play control the layout provides
    settingsButton.nextFocusUpId = when {
        controller.findViewById<View>(R.id.exo_play_pause) != null -> R.id.exo_play_pause
        controller.findViewById<View>(R.id.exo_pause) != null -> R.id.exo_pause
        else -> R.id.exo_play
    }
}

/**
 * Leaves the player after Back. The UI is hidden and reset at once, and the rest of the exit runs
 * in a coroutine.
 */
fun exitPlayerFromBack(
    state: PlayerSettingsState,
    settingsStepStack: SnapshotStateList<*>,
    logTag: String,
    scope: CoroutineScope,
    isExitingPlayer: MutableState<Boolean>,
    ignoreTimelineShowUntilMs: MutableLongState,
    playerHostState: MutableState<PlayerView?>,
    controlHost: MutableState<Long?>,
    showControls: MutableState<Boolean>,
    onExit: (PlayerExitEvent) -> Unit,
    canPartyHost: List<String>,
    player: ExoPlayer,
    isSeeking: MutableState<String?>,
    showSkipButton: MutableState<String?>,
    autoPlayPendingState: MutableState<Boolean?>,
    playbackSpeedPanelState: MutableState<List<TrackChoice>>,
    seekFeedbackState: MutableState<Boolean>,
    exitResetState: MutableState<Boolean>,
    exitOverlayState: MutableState<ContinueWatchItem?>,
    seekFeedbackDeltaMsState: MutableLongState,
    activeControlDragState: State<AuthCredentials?>,
    playPauseFeedbackState: MutableState<List<TrackChoice>>,
    lastReportedDurationMsState: MutableLongState,
    showSubtitleLoadingToastState: MutableState<Boolean>,
    subtitleToastCounterState: MutableIntState,
    continueWatchingRepository: ContinueWatchingRepository,
    preferencesStore: TrackPreferencesStore,
    isLoadingNextEpisodeState: MutableState<Long?>,
    fromKeyEvent: Boolean
) {
    if (isExitingPlayer.value) return
    if (fromKeyEvent) {
        // A key press marks a 300 ms window during which the timeline should not show.
        ignoreTimelineShowUntilMs.value = SystemClock.elapsedRealtime() + 300L
    }
    val controllerView = playerHostState.value
    controllerView?.hideController()
    state.reset()
    controlHost.value = null
    showControls.value = false
    settingsStepStack.clear()
    // The flag is set before the coroutine starts, so a second Back during the exit returns at the
    // first check.
    isExitingPlayer.value = true
    Log.d(logTag, "exitPlayerFromBack fromKeyEvent=$fromKeyEvent")
    scope.launch {
        ExitPlayerFromBack(
            onExit,
            logTag,
            state,
            canPartyHost,
            player,
            isSeeking,
            showSkipButton,
            autoPlayPendingState,
            playbackSpeedPanelState,
            seekFeedbackState,
            exitResetState,
            exitOverlayState,
            controlHost,
            seekFeedbackDeltaMsState,
            activeControlDragState,
            playPauseFeedbackState,
            lastReportedDurationMsState,
            showSubtitleLoadingToastState,
            subtitleToastCounterState,
            continueWatchingRepository,
            preferencesStore,
            isLoadingNextEpisodeState
        )(this)
    }
}

/**
 * Stops, clears and releases the player, then reports the exit, for example "Tag: reason" as the
 * diagnostic message.
 */
fun releasePlayer(
    onExit: (PlayerExitEvent) -> Unit,
    isExitingPlayer: MutableState<Boolean>,
    player: ExoPlayer,
    exitReason: String,
    logTag: String
) {
    if (isExitingPlayer.value) return
    isExitingPlayer.value = true
    // An exception while stopping or releasing is caught, so onExit is still called.
    runCatching {
        player.stop()
        player.clearMediaItems()
        player.release()
    }
    onExit(
        PlayerExitEvent(
            userMessage = null,
            diagnosticMessage = "$logTag: $exitReason"
        )
    )
}

@UnstableApi
fun onSettingsBack(
    state: PlayerSettingsState,
    player: ExoPlayer,
    controlHost: MutableState<PlayerView?>,
    ignoreTimelineShowUntilMs: MutableLongState,
    lastPartyPlayerNavAtMs: MutableLongState,
    showControls: MutableState<Boolean>,
    showSkipButton: MutableState<Boolean>,
    isSpeedSelection: MutableState<Boolean>,
    fromKeyEvent: Boolean
) {
    val playerView = controlHost.value
    if (fromKeyEvent) {
        ignoreTimelineShowUntilMs.value = SystemClock.elapsedRealtime() + 300L
    }
    // From fullscreen, Back only leaves fullscreen and the panel stays open. Otherwise the panel
    // is reset and closed.
    val isStillOpen = if (state.isPanelVisible) {
        if (state.isFullscreen()) {
            state.fullscreen.value = false
            true
        } else {
            state.reset()
            false
        }
    } else {
        false
    }
    // This also runs when the panel was already closed. It hides and unfocuses the controller,
    // sets an 800 ms navigation deadline and resumes playback.
    if (!state.isPanelVisible) {
        lastPartyPlayerNavAtMs.value = SystemClock.elapsedRealtime() + 800L
        showControls.value = false
        showSkipButton.value = false
        isSpeedSelection.value = false
        playerView?.controllerAutoShow = false
        playerView?.hideController()
        setControllerFocusable("PlayerFocus", playerView, false)
        player.play()
        if (playerView != null) {
            // The tap listener is installed in a posted message, after the controller has been
            // hidden.
            playerView.post { installPlayerTapOverlay(playerView) }
        }
    }
    Log.d("PlayerFocus", "settingsBack stillOpen=$isStillOpen")
}

// After the settings panel closes, a tap on the video brings the controller back.
fun installPlayerTapOverlay(playerView: PlayerView) {
    playerView.setOnClickListener { playerView.showController() }
}
