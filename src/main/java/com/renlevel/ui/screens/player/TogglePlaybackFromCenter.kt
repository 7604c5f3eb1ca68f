package com.renlevel.ui.screens.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import com.renlevel.data.prefs.TrackPreferencesStore
import com.renlevel.data.watchlist.ContinueWatchingRepository

internal suspend fun togglePlaybackFromCenter(
    settings: PlayerSettingsState,
    playlist: List<*>,
    player: ExoPlayer,
    focusState: MutableState<Any?>,
    controlsState: MutableState<Any?>,
    loadingState: MutableState<Any?>,
    errorState: MutableState<Any?>,
    pausedState: MutableState<Any?>,
    seekState: MutableState<Any?>,
    menuState: MutableState<Any?>,
    subtitleState: MutableState<Any?>,
    lastPositionMs: MutableLongState,
    bufferingState: State<Any?>,
    trackState: MutableState<Any?>,
    durationMs: MutableLongState,
    speedState: MutableState<Any?>,
    volumeState: MutableIntState,
    continueWatchingRepo: ContinueWatchingRepository,
    trackPrefs: TrackPreferencesStore,
    pendingState: MutableState<Any?>
) {
    // Delegates entirely to persistWatchProgress, tagged "PlayerFocus" with the "pause" action.
    // The arguments are positional, including the bare false, so their order must match that
    // function's parameters exactly.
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
