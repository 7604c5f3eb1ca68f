package com.renlevel.ui.screens.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import com.renlevel.data.prefs.TrackPreferencesStore
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.data.watchlist.ContinueWatchingRepository

/**
 * Saves watch progress and the current track, speed, aspect, zoom and sleep-timer selections
 * through persistWatchProgress when focus-driven pausing happens.
 */
internal class PlayerFocusPauser(
    private val playerSettings: PlayerSettingsState,
    private val queueUrls: List<String>,
    private val player: ExoPlayer,
    private val audioTrackState: MutableState<String>,
    private val subtitleTrackState: MutableState<String>,
    private val videoTrackState: MutableState<String>,
    private val qualityState: MutableState<String>,
    private val speedState: MutableState<Float>,
    private val aspectState: MutableState<String>,
    private val zoomState: MutableState<String>,
    private val sleepTimerState: MutableState<SleepTimerState>,
    private val positionState: MutableLongState,
    private val continueWatchItemState: State<ContinueWatchItem?>,
    private val errorState: MutableState<String?>,
    private val durationState: MutableLongState,
    private val loadingState: MutableState<Boolean>,
    private val currentIndexState: MutableIntState,
    private val watchlistRepository: ContinueWatchingRepository,
    private val trackPrefsStore: TrackPreferencesStore,
    private val focusState: MutableState<Boolean>
) {
    /**
     * Every state is forwarded unchanged. Only the tag, forceResume = false and the reason "pause"
     * are specific to this caller.
     */
    internal suspend fun run() {
        persistWatchProgress(
            tag = "PlayerFocus",
            playerSettings = playerSettings,
            queueUrls = queueUrls,
            player = player,
            audioTrackState = audioTrackState,
            subtitleTrackState = subtitleTrackState,
            videoTrackState = videoTrackState,
            qualityState = qualityState,
            speedState = speedState,
            aspectState = aspectState,
            zoomState = zoomState,
            sleepTimerState = sleepTimerState,
            positionState = positionState,
            continueWatchItemState = continueWatchItemState,
            errorState = errorState,
            durationState = durationState,
            loadingState = loadingState,
            currentIndexState = currentIndexState,
            watchlistRepository = watchlistRepository,
            trackPrefsStore = trackPrefsStore,
            focusState = focusState,
            forceResume = false,
            reason = "pause"
        )
    }
}
