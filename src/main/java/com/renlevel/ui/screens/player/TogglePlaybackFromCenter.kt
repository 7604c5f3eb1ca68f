/*
 * Handles a center press on the player by delegating to persistWatchProgress with the tag
 * "PlayerFocus", a false flag and the action "pause". The player, every state and both stores are
 * passed through unchanged and in the same order, so this parameter list must stay aligned with
 * the one that persistWatchProgress expects.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import com.renlevel.data.prefs.TrackPreferencesStore
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.data.watchlist.ContinueWatchItem

internal suspend fun togglePlaybackFromCenter(
    settings: PlayerSettingsState,
    playlist: List<String>,
    player: ExoPlayer,
    focusState: MutableState<String?>,
    controlsState: MutableState<String?>,
    loadingState: MutableState<Boolean?>,
    errorState: MutableState<List<TrackChoice>>,
    pausedState: MutableState<Boolean>,
    seekState: MutableState<Boolean>,
    menuState: MutableState<ContinueWatchItem?>,
    subtitleState: MutableState<Long?>,
    lastPositionMs: MutableLongState,
    bufferingState: State<AuthCredentials?>,
    trackState: MutableState<List<TrackChoice>>,
    durationMs: MutableLongState,
    speedState: MutableState<Boolean>,
    volumeState: MutableIntState,
    continueWatchingRepo: ContinueWatchingRepository,
    trackPrefs: TrackPreferencesStore,
    pendingState: MutableState<Long?>
) {
    // Arguments are positional, so swapping two arguments of the same type, such as two of the
    // Boolean states or the two List<TrackChoice> states, would still compile but would hand the
    // wrong state to persistWatchProgress.
    persistWatchProgress(
        "PlayerFocus",
        settings,
        playlist,
        player,
        focusState,
        controlsState,
        loadingState,
        errorState,
        pausedState,
        seekState,
        menuState,
        subtitleState,
        lastPositionMs,
        bufferingState,
        trackState,
        durationMs,
        speedState,
        volumeState,
        continueWatchingRepo,
        trackPrefs,
        pendingState,
        false,
        "pause"
    )
}
