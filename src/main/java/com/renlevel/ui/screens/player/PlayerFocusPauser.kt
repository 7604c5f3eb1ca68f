/*
 * Bundles an ExoPlayer, the queue URLs, a long list of Compose state holders, the watchlist
 * repository and the track preferences store so that one suspend call can pass them all to
 * persistWatchProgress. That call is tagged "PlayerFocus", passes false and gives "pause" as the
 * reason. The class keeps no state of its own beyond these constructor references.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import com.renlevel.data.prefs.TrackPreferencesStore
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.data.prefs.AuthCredentials

/**
 * Each reference is held only to be passed on, so every constructor parameter maps to exactly one
 * argument in run.
 */
internal class PlayerFocusPauser(
    private val playerSettings: PlayerSettingsState,
    private val queueUrls: List<String>,
    private val player: ExoPlayer,
    private val audioTrackState: MutableState<String?>,
    private val subtitleTrackState: MutableState<String?>,
    private val videoTrackState: MutableState<Boolean?>,
    private val qualityState: MutableState<List<TrackChoice>>,
    private val speedState: MutableState<Boolean>,
    private val aspectState: MutableState<Boolean>,
    private val zoomState: MutableState<ContinueWatchItem?>,
    private val sleepTimerState: MutableState<Long?>,
    private val positionState: MutableLongState,
    private val continueWatchItemState: State<AuthCredentials?>,
    private val errorState: MutableState<List<TrackChoice>>,
    private val durationState: MutableLongState,
    private val loadingState: MutableState<Boolean>,
    private val currentIndexState: MutableIntState,
    private val watchlistRepository: ContinueWatchingRepository,
    private val trackPrefsStore: TrackPreferencesStore,
    private val focusState: MutableState<Long?>
) {
    internal suspend fun run() {
        // Arguments are positional and several neighbours share a type, such as the Boolean states
        // and the two List<TrackChoice> states, so reordering them would still compile but would
        // send values into the wrong parameters.
        persistWatchProgress(
            "PlayerFocus",
            playerSettings,
            queueUrls,
            player,
            audioTrackState,
            subtitleTrackState,
            videoTrackState,
            qualityState,
            speedState,
            aspectState,
            zoomState,
            sleepTimerState,
            positionState,
            continueWatchItemState,
            errorState,
            durationState,
            loadingState,
            currentIndexState,
            watchlistRepository,
            trackPrefsStore,
            focusState,
            false,
            "pause"
        )
    }
}
